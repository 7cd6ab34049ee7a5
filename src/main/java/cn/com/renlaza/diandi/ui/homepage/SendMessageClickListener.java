/*
 * Handles a click on a topic-bound send control: it either switches the chat to this topic or,
 * when no topic is active and text is typed, sends that text as a message of this topic.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.message.MessageNotice;
import app.message.TopicState;
import app.model.MessageType;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.service.RxMqttService;
import state.ConnectionState;

class SendMessageClickListener implements View.OnClickListener {
    final CircleChatFragment fragment;
    final TopicState topic;

    SendMessageClickListener(CircleChatFragment fragment, TopicState topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        // A raised sentFlag means the touch was a swipe, so this click is swallowed and the flag
        // reset for the next touch.
        if (fragment.sentFlag) {
            fragment.sentFlag = false;
            return;
        }
        String inputText = fragment.inputEdit.getText().toString().trim();
        // An active topic with a positive id, or an empty input, leads to switching topics even
        // when text is present.
        if ((fragment.currentTopic != null && fragment.currentTopic.getTargetId() > 0)
                || TextUtils.isEmpty(inputText)) {
            fragment.clearOverlays();
            // 点击话题激活话题模式
            fragment.currentTopic = topic;
            fragment.hideAllPanels();
            // 滚动到聊天界面
            fragment.scrollToTop();
        } else {
            // When not logged in the click does nothing.
            if (fragment.activity.isLoggedIn()) {
                // Text longer than 720 characters after trimming is refused with a toast and kept
                // in the input.
                if (inputText.length() > 720) {
                    Toast.makeText(fragment.activity, R.string.chat_message_length_limit, Toast.LENGTH_SHORT).show();
                } else {
                    fragment.inputEdit.setText("");
                    MessageNotice message = fragment.createMessageWithTopic(inputText, MessageType.Text, false,
                            topic.getTargetId());
                    // 发送消息
                    if (RxMqttService.connectionState != ConnectionState.Connected) {
                        // The input was already cleared and the message created before this check;
                        // when not connected only a log line follows.
                        CircleChatFragment.logger.info("msg send current status declined");
                    } else {
                        fragment.sendMessage(message);
                    }
                }
            }
        }
    }
}
