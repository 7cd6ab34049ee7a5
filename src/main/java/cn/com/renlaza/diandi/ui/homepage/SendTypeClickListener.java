/*
 * Click handler that resends a message from the history list. When the MQTT service is not
 * connected, it shows a connecting notice and requests a reconnect without touching the message.
 * Otherwise it passes the message to the chat fragment's send method for its source type,
 * refreshes the list and closes the adapter's self menu.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import app.message.MessageNotice;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.service.RxMqttService;
import state.ConnectionState;

class SendTypeClickListener implements View.OnClickListener {
    final MessageNotice message;
    final CircleChatFragment.ChatHistoryAdapter panel;
    SendTypeClickListener(CircleChatFragment.ChatHistoryAdapter adapter, MessageNotice notice) {
        panel = adapter;
        message = notice;
    }

    @Override
    public void onClick(View view) {
        if (RxMqttService.connectionState != ConnectionState.Connected) {
            Toast.makeText(panel.chatFragment.activity, R.string.network_connecting_notice, Toast.LENGTH_SHORT).show();
            RxMqttService.reconnect();
            // Reconnect Mqtt Service
        } else {
            // This branch runs only while connected, so the sent flag is set to false before
            // sending.
            message.setSent(RxMqttService.connectionState != ConnectionState.Connected);
            // A source other than Text, Image, Audio or Doc sends nothing, but the list is still
            // refreshed and the menu closed.
            switch (message.getSource()) {
                case Text:
                    panel.chatFragment.sendTextMessage(message);
                    break;
                case Image:
                    panel.chatFragment.sendImageMessage(message);
                    break;
                case Audio:
                    panel.chatFragment.sendAudioMessage(message);
                    break;
                case Doc:
                    panel.chatFragment.sendDocMessage(message);
                    break;
            }

            // Invalidating the adapter makes the list redraw the message with its updated state.
            panel.chatFragment.historyAdapter.notifyDataSetInvalidated();

            if (panel.selfMenu != null) {
                panel.selfMenu.dismiss();
                panel.selfMenu = null;
            }
        }

    }
}
