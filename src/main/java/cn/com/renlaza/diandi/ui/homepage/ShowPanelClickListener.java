/*
 * Collapses the topic panel on click, making the same collapseTopicPanel(true) call that
 * VoiceToggleClickListener makes when the panel is visible.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * 隐藏主题面板点击监听器
 */
class ShowPanelClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    ShowPanelClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        host.collapseTopicPanel(true);
    }
}
