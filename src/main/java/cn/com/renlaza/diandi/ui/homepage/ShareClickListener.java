/*
 * Shows the topic dialog with showTopicDialog(false, null) only when the activity's checkLogin()
 * returns true; otherwise the click does nothing here.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * 检查通过后显示主题对话框的点击事件
 */
class ShareClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    ShareClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        if (host.activity.checkLogin()) {
            host.showTopicDialog(false, null);
        }
    }
}
