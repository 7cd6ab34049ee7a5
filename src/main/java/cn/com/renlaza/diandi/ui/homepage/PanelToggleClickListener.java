/*
 * Toggles the bottom options area. If bottomOptionsContainer is visible, all panels are hidden; if
 * it is INVISIBLE or GONE, the operation panel is shown.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * 面板切换显示点击监听器
 */
class PanelToggleClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    PanelToggleClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        if (host.bottomOptionsContainer.getVisibility() == View.VISIBLE) {
            host.hideAllPanels();
        } else {
            host.switchToOperationPanel();
        }
    }
}
