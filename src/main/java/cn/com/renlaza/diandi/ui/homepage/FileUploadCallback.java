/*
 * Completes sending a file message once its upload returns: on success the file is stored against
 * its remote URL, the media object gets the URL and thumbnail, the content goes out over MQTT as a
 * Doc chat message and the local notice is published; on failure the notice is updated and the
 * chat list redrawn.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.message.MessageNotice;
import app.model.MessageScope;
import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.service.RxMqttService;

import java.io.File;

class FileUploadCallback implements rx.Observer<FileInfo> {
    final CircleChatFragment fragment;
    final MessageNotice message;
    final File file;
    final MCMediaObject media;
    final MessageContent content;

    FileUploadCallback(CircleChatFragment fragment, MessageNotice message, File f, MCMediaObject media,
                       MessageContent imageContent) {
        this.fragment = fragment;
        this.message = message;
        this.file = f;
        this.media = media;
        this.content = imageContent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        CircleChatFragment.logger.debug(e.getMessage());
        message.setSent(true);
        fragment.historyAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onNext(FileInfo data) {
        // 存储文件
        fragment.saveFileAsync(file, data.getUrl());
        media.setUrl(data.getUrl());
        media.setThumbnail(data.getThumbnail());
        // One new id serves both the MQTT send and publishMessage, tying the outgoing message to
        // its local notice.
        String pid = RxMqttService.newMessageId();
        // The fragment's circleId string must parse as a long, or parseLong throws before anything
        // is sent.
        RxMqttService.sendMessage(pid, Long.parseLong(fragment.circleId), message.getCircleId(),
                content, MessageType.Doc, MessageScope.CHAT);
        // 发送消息
        fragment.publishMessage(pid, message);
    }
}
