/*
 * Fills in the inviter's name and portrait from a loaded user list; errors are only logged.
 */
package cn.com.renlaza.diandi.ui.invitation;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import callback.ResultCallback;
import imaging.ImageLoader;

import java.util.List;

class UserInfoCallback implements ResultCallback<List> {

    final UseDiandiInvitationCodeActivity activity;

    UserInfoCallback(UseDiandiInvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(List result) {
        // Only the first element is read, and it must be a User. An empty list throws
        // IndexOutOfBoundsException here.
        User invitorInfo = (User) result.get(0);
        this.activity.invitorNameView.setText(invitorInfo.getName());
        // A null or empty avatar shows the bundled default photo. Otherwise the avatar is fetched
        // through an authorized request and drawn round with a thin stroke, sized from 50 dp
        // converted to pixels.
        if (invitorInfo.getAvatar() != null &&
                !invitorInfo.getAvatar().equals("")) {
            ImageLoader
                    .with(activity)
                    .load(DianDiApp.createAuthorizedRequest(
                            invitorInfo.getAvatar()))
                    .transform(new RoundThinStrokeTransformation(
                            this.activity,
                            this.activity.dpToPx(50)))
                    .crossFade()
                    .into(this.activity.invitorPortraitView);
        } else {
            ImageLoader
                    .with(activity)
                    .load(R.drawable.default_header_photo)
                    .crossFade()
                    .into(this.activity.invitorPortraitView);
        }
    }
}
