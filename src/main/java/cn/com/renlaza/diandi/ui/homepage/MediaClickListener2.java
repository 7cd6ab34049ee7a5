/*
 * Click handler for a received picture that opens the adapter's photo gallery at the media URL. It
 * passes the original flag, the chat and message ids, and the current topic's target id.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;

class MediaClickListener2 implements View.OnClickListener {
    final MCMediaObject media;
    final CircleChatFragment.ChatHistoryAdapter panel;
    /**
     * Chosen when the listener is built and forwarded unchanged as the gallery's second argument.
     */
    final boolean showOriginal;
    final MessageNotice message;
    MediaClickListener2(CircleChatFragment.ChatHistoryAdapter adapter, MCMediaObject mediaObject, boolean original,
                        MessageNotice notice) {
        panel = adapter;
        media = mediaObject;
        showOriginal = original;
        message = notice;
    }

    /**
     * The third argument is fixed to true and the last to false. A missing current topic is sent
     * as target id 0, so the call never dereferences a null topic.
     */
    @Override
    public void onClick(View view) {
        // Open picture
        panel.openPhotoGallery(media.getMediaUrl(),
                showOriginal, true,
                message.getChatId(), message.getMessageId(),
                panel.chatFragment.currentTopic == null ? 0 : panel.chatFragment.currentTopic.getTargetId(), false);
    }
}
