/*
 * Brings up the soft keyboard on the content input and then hides the activity's panels, so the
 * user goes back to typing.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class CancelClickListener2 implements View.OnClickListener {
    final PublishSpaceStatusActivity2 activity;

    CancelClickListener2(PublishSpaceStatusActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringUtils.showSoftInput(activity.contentInput);
        activity.hidePanels();
    }
}
