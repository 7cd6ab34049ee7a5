package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.message.MessageNotice;
import app.model.MessageType;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.service.RxMqttService;

import state.ConnectionState;

/**
 * The chat's send button: sends the trimmed input as a text message to the open topic (or the
 * main chat). Empty input sends nothing; text over 720 characters stays in the box with a notice.
 */
class SendMessageClickListener2 implements View.OnClickListener {

    final CircleChatFragment fragment;

    SendMessageClickListener2(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String inputText = fragment.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputText) || !fragment.activity.isLoggedIn()) {
            return;
        }
        if (inputText.length() > 720) {
            Toast.makeText(fragment.activity, R.string.chat_message_length_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.inputEdit.setText("");
        fragment.mentionedUids.clear();
        fragment.mentionedNames.clear();
        MessageNotice message = fragment.createMessageWithTopic(inputText, MessageType.Text, false,
                fragment.currentTopic == null ? 0L : fragment.currentTopic.getTargetId());
        if (RxMqttService.connectionState == ConnectionState.Connected) {
            fragment.sendTextMessage(message);
        }
    }
}
