/*
 * Toggles the topic panel: it shows the panel when topicMainContainer is not visible, and
 * otherwise collapses it with collapseTopicPanel(true).
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

/**
 * 主题面板切换点击事件
 */
class VoiceToggleClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    VoiceToggleClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        if (host.topicMainContainer.getVisibility() != View.VISIBLE) {
            host.showTopicPanel();
        } else {
            host.collapseTopicPanel(true);
        }
    }
}
