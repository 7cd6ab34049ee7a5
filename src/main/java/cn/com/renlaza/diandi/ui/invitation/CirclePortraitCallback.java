/*
 * Builds one portrait-and-name view for a loaded circle and appends it to the activity's result
 * container. Load failures are ignored, so nothing is added for them.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import callback.ResultCallback;
import imaging.ImageLoader;

class CirclePortraitCallback implements ResultCallback<Circle> {

    final UseDiandiInvitationCodeActivity activity;

    CirclePortraitCallback(UseDiandiInvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(Circle result) {
        // Inflated with a null root, so the view starts unattached and is added to the container
        // by hand at the end.
        View circlePortraitAndName =
                LayoutInflater
                        .from(this.activity)
                        .inflate(R.layout.simple_circle_portrait_and_name_layout,
                                null);
        // Both child ids must exist in the inflated layout, or findViewById returns null and the
        // calls below fail.
        ImageView portraitView =
                (ImageView) circlePortraitAndName.findViewById(R.id.portrait_view);
        TextView nameView =
                (TextView) circlePortraitAndName.findViewById(R.id.name_view);
        // A null or empty logo falls back to the bundled default photo. Otherwise the logo is
        // fetched through an authorized request and drawn round with a thin stroke, sized from 50
        // dp converted to pixels.
        if (result.getCircleLogo() != null &&
                !"".equals(result.getCircleLogo())) {// set portrait
            ImageLoader
                    .with(activity)
                    .load(DianDiApp.createAuthorizedRequest(
                            result.getCircleLogo()))
                    .transform(new RoundThinStrokeTransformation(
                            this.activity,
                            this.activity.dpToPx(50)))
                    .crossFade()
                    .into(portraitView);
        } else {
            ImageLoader
                    .with(activity)
                    .load(R.drawable.default_header_photo)
                    .crossFade()
                    .into(portraitView);
        }
        // The name is set whether or not a logo exists.
        nameView.setText(result.getCircleName());
        // Earlier entries stay, so the container holds one view per successful call. The circles
        // go to the container that showInvitationResult and hideInvitationResult empty.
        this.activity.circleResultContainer
                .addView(circlePortraitAndName);
    }
}
