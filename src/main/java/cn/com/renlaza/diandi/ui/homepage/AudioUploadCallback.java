/*
 * Handles the result of uploading an audio file for a space item the user is posting. On success
 * the media object gets the uploaded URL, a new message id is created, and the message is sent
 * with audio type and space scope through RxMqttService. sendMessageToTopic is then called with
 * that same id. On failure a file-upload-failed item is posted and AudioUploadFailedRunnable marks
 * the item on the UI thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.model.MessageScope;
import app.model.MessageType;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.service.RxMqttService;

import java.util.List;

class AudioUploadCallback implements rx.Observer<FileInfo> {
    final HomeSpaceFragment homeFragment;
    final SpaceMessage2 spaceItem;
    final MCMediaObject media;
    final List fileList;

    /* Constructor. */

    AudioUploadCallback(HomeSpaceFragment homeFragment, SpaceMessage2 spaceItem, MCMediaObject media, List fileList)
    {
        this.homeFragment = homeFragment;
        this.spaceItem = spaceItem;
        this.media = media;
        this.fileList = fileList;
    }

    /* Override methods. */

    @Override public void onCompleted() { }

    @Override public void onNext(FileInfo fileInfo)
    {
        media.setUrl(fileInfo.getUrl());
        // One id is used for both sendMessage and sendMessageToTopic, which ties the sent message
        // to this item.
        String messageId = RxMqttService.newMessageId();
        RxMqttService.sendMessage(messageId, fileList, spaceItem.getContent(), MessageType.Audio,
                MessageScope.SPACE);

        HomeSpaceFragment.sendMessageToTopic(homeFragment, spaceItem, messageId);
    }

    @Override public void onError(Throwable e)
    {
        // The failure text is read from the app's string resources through the hosting activity.
        homeFragment.postAddItem(homeFragment.activity.getString(R.string.file_upload_failed));

        // run on the ui thread.
        homeFragment.refreshListView.post(new AudioUploadFailedRunnable(this));
        e.printStackTrace();
    }
}
