/*
 * Receives the result of uploading an audio file for one chat item in CircleChatFragment. On
 * success it caches the local file under the returned URL and copies the URL and file id into the
 * media object. It then builds an Audio chat message under a fresh id and publishes it for the
 * item. On failure it calls setSent(true) on the item and redraws the history list.
 */
package cn.com.renlaza.diandi.ui.homepage;

import java.io.File;

import app.model.MessageScope;
import app.model.MessageType;
import app.message.MessageNotice;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.service.RxMqttService;
import rx.Observer;

class FileUploadCallback2 implements Observer<FileInfo> {

    final CircleChatFragment outer;

    FileUploadCallback2(final CircleChatFragment fragment, final MessageNotice item, final File file, final MCMediaObject mediaObject, final MessageContent content) {
        this.outer = fragment;
        this.item = item;
        this.file = file;
        this.mediaObject = mediaObject;
        this.content = content;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        item.setSent(true);
        outer.historyAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onNext(FileInfo file) {
        outer.saveFileAsync(this.file, file.getUrl());
        mediaObject.setUrl(file.getUrl());
        mediaObject.setFileId(file.getFileId());
        // The same id goes to createMessage and publishMessage, which ties the created message to
        // this item.
        final String voiceMessageId = RxMqttService.generateMessageId();
        // Long.parseLong throws NumberFormatException if circleId is not a decimal number.
        RxMqttService.createMessage(voiceMessageId, Long.parseLong(outer.circleId), item.getCircleId(), content, MessageType.Audio, MessageScope.CHAT);
        outer.publishMessage(voiceMessageId, item);
    }

    final MessageNotice item;
    final File file;
    final MCMediaObject mediaObject;
    final MessageContent content;
}
