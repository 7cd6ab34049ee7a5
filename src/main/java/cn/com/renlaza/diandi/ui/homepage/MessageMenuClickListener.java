/*
 * Item handler for the message action menu. The chosen row position is read according to the
 * message type the menu was built for, and the menu is then dismissed. Audio menus map rows to
 * earpiece, speaker, delete and recall; text menus to copy, delete and recall; every other type to
 * delete and recall. The position cases must stay in step with the order of each type's menu
 * items.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;

import app.message.MessageNotice;
import app.model.MessageType;

import java.util.Date;

class MessageMenuClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects which position table below applies.
     */
    final MessageType kind;
    /**
     * Copied to the clipboard by the first row of the text menu.
     */
    final String content;
    final MessageNotice message;
    /**
     * Passed to recall as epoch milliseconds.
     */
    final Date time;
    final CircleChatFragment.ChatHistoryAdapter panel;
    MessageMenuClickListener(CircleChatFragment.ChatHistoryAdapter adapter, MessageType type, String text,
                             MessageNotice notice, Date date) {
        panel = adapter;
        kind = type;
        content = text;
        message = notice;
        time = date;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case Audio:
                switch (position) {
                    case 0:
                        // For earpiece playback, the adapter is unregistered from sensor updates,
                        // the speaker is turned off and audio is routed to the earpiece. Then the
                        // mode switches to in-call; sensorPaused records that the sensor is off.
                        panel.chatFragment.sensorManager.unregisterListener(panel);
                        panel.chatFragment.audioManager.setSpeakerphoneOn(false);
                        panel.chatFragment.audioManager.setRouting(AudioManager.MODE_NORMAL,
                                AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
                        // This binds the hardware volume keys to the voice call stream, matching
                        // the in-call mode set next.
                        panel.chatFragment.activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                        panel.chatFragment.audioManager.setMode(AudioManager.MODE_IN_CALL);
                        panel.chatFragment.sensorPaused = true;
                        panel.chatFragment.activity.onEarpieceModeSelected();
                        break;

                    case 1:
                        // For speaker playback, the sensor listener is also removed, but mode
                        // returns to normal and sensorPaused is cleared, unlike the earpiece case.
                        panel.chatFragment.sensorManager.unregisterListener(panel);
                        panel.chatFragment.audioManager.setMode(AudioManager.MODE_NORMAL);
                        panel.chatFragment.audioManager.setSpeakerphoneOn(true);
                        panel.chatFragment.sensorPaused = false;
                        panel.chatFragment.activity.onSpeakerModeSelected();
                        break;

                    case 2:
                        panel.deleteMessage(message);
                        break;

                    case 3:
                        // Recall needs the message time in milliseconds plus the message and chat
                        // ids.
                        panel.recallMessage(time.getTime(), message.getMessageId(),
                                message.getChatId());
                        break;
                }
                break;

            case Text:
                switch (position) {
                    case 0:
                        // Uses android.content.ClipboardManager, whose setText stores the plain
                        // message text.
                        ClipboardManager cm = (ClipboardManager) panel.chatFragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(content);
                        break;

                    case 1:
                        panel.deleteMessage(message);
                        break;

                    case 2:
                        panel.recallMessage(time.getTime(), message.getMessageId(),
                                message.getChatId());
                        break;
                }
                break;

            // Delete
            default:
                // This covers every type except Audio and Text, including Image and EMOJI.
                // Positions outside 0 and 1 do nothing.
                switch (position) {
                    case 0:
                        panel.deleteMessage(message);
                        break;

                    case 1:
                        panel.recallMessage(time.getTime(), message.getMessageId(),
                                message.getChatId());
                        break;
                }
                break;
        }

        // Dismissal runs for every position, including unmatched ones. The field is nulled so the
        // adapter sees no open menu.
        if (panel.actionMenu != null) {
            panel.actionMenu.dismiss();
            panel.actionMenu = null;
        }
    }
}
