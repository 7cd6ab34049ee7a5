/*
 * Observer for sending a chat message from the history adapter. Success and completion need no
 * handling, while an error shows a short network error toast in the chat fragment's activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Message;

class SendMessageCallback2 implements rx.Observer<Message> {
    final CircleChatFragment.ChatHistoryAdapter panel;
    SendMessageCallback2(CircleChatFragment.ChatHistoryAdapter adapter) {
        panel = adapter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Message message) {
    }

    @Override
    public void onError(Throwable t) {
        // Unlike the other callbacks here, this one does not print the stack trace.
        Toast.makeText(panel.chatFragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
