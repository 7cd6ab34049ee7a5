/*
 * Switches the activity into text input mode and then raises the soft keyboard on the content
 * field, so typing can start at once.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class CopyClickListener implements View.OnClickListener {
    final PublishSpaceStatusActivity2 activity;

    CopyClickListener(PublishSpaceStatusActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchToTextInput();
        StringUtils.showSoftInput(activity.contentInput);
    }
}
