/*
 * Dismisses the fragment's topic dialog if one is open and clears the reference, so repeated
 * clicks do nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * 关闭主题对话框点击监听器
 */
class ClearPopupClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    ClearPopupClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        if (host.topicDialog != null) {
            host.topicDialog.dismiss();
            host.topicDialog = null;
        }
    }
}
