/*
 * Hides the activity's panels before opening the photo picker through the same pickPhotos call
 * that the grid's add cell uses.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final PublishSpaceStatusActivity2 activity;

    PublishClickListener(PublishSpaceStatusActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePanels();
        activity.pickPhotos();
    }
}
