/*
 * Sends an image message once its file upload finishes. onNext copies the returned URL and key
 * into media, sends content through RxMqttService under a new message id, and hands that id with
 * the notice to the fragment's publishMessage. On failure, the notice is marked sent and the
 * history list is redrawn.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.service.RxMqttService;

import app.message.MessageNotice;
import app.model.MessageScope;
import app.model.MessageType;

import rx.Observer;

/**
 * 图片上传完成后发送消息的回调
 */
class MediaUploadCallback implements Observer<FileInfo> {

    final CircleChatFragment host;
    final MessageNotice adapter;
    final MCMediaObject media;
    final MessageContent content;

    MediaUploadCallback(CircleChatFragment fragment, MessageNotice notice, MCMediaObject object, MessageContent content) {
        host = fragment;
        adapter = notice;
        media = object;
        this.content = content;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(FileInfo file) {
        String id;
        media.setUrl(file.getUrl());
        media.setKey(file.getKey());
        // A fresh id is made for each upload, and the same id goes to both sendMessage and
        // publishMessage, so the sent message and the local notice share it.
        id = RxMqttService.newMessageId();
        // host.circleId is parsed from a string here; a non-numeric value throws
        // NumberFormatException inside onNext.
        RxMqttService.sendMessage(id, Long.valueOf(Long.parseLong(host.circleId)), adapter.getCircleId(), content, MessageType.Image, MessageScope.CHAT);
        host.publishMessage(id, adapter);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The error path only updates this notice and calls notifyDataSetChanged, which redraws
        // every row of the history adapter.
        adapter.setSent(true);
        host.historyAdapter.notifyDataSetChanged();
    }
}
