/*
 * Opens the publish screen in forward mode for the current circle and then hides the side menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

class ForwardClickListener6 implements View.OnClickListener {
    ForwardClickListener6(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PublishSpaceStatusActivity2.class);
        // The boolean flag switches the publish screen into forwarding, and forward_cid names the
        // circle to forward.
        intent.putExtra("forward_circle", true);
        intent.putExtra("forward_cid", activity.circleId);
        activity.startActivity(intent);
        activity.hideMenu();
    }

    final SingleCircleActivity2 activity;
}
