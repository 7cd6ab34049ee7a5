/*
 * Click handler for a picture in the history list that opens the photo gallery at the media URL.
 * It passes the stored original and secret flags and a final argument of true.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

class MediaSendClickListener implements View.OnClickListener {
    final boolean original;
    /**
     * Forwarded as the gallery's third argument, where MediaClickListener2 always passes true.
     */
    final boolean secret;
    final MCMediaObject media;
    final CircleChatFragment.ChatHistoryAdapter panel;
    final MessageNotice message;
    MediaSendClickListener(CircleChatFragment.ChatHistoryAdapter adapter, MCMediaObject mediaObject,
                           boolean showOriginal, boolean secretFlag, MessageNotice notice) {
        panel = adapter;
        media = mediaObject;
        original = showOriginal;
        secret = secretFlag;
        message = notice;
    }

    /**
     * With no current topic the target id falls back to 0. For example, a topic with target id 12
     * sends 12, while none sends 0.
     */
    @Override
    public void onClick(View view) {
        // Open picture
        panel.openPhotoGallery(media.getMediaUrl(),
                original, secret,
                message.getChatId(), message.getMessageId(),
                panel.chatFragment.currentTopic == null ? 0 : panel.chatFragment.currentTopic.getTargetId(), true);
    }
}
