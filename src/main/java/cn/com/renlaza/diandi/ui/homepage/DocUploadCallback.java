/*
 * Handles the result of uploading a document for a space item being posted, the same way as the
 * audio path but with MessageType.Doc. On success the media gets the uploaded URL, and the message
 * is sent and routed to the topic under one new message id. On failure, a CodedException with code
 * 137 or 139 shows an unsupported-file-type toast and other codes are only logged. In every
 * failure a file-upload-failed item is posted and DocUploadFailedRunnable runs on the UI thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import app.model.MessageScope;
import app.model.MessageType;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.service.RxMqttService;
import errors.CodedException;

import java.util.List;

class DocUploadCallback implements rx.Observer<FileInfo> {
    final HomeSpaceFragment homeFragment;
    final SpaceMessage2 spaceItem;
    final MCMediaObject media;
    final List fileList;

    /* Constructor. */

    DocUploadCallback(HomeSpaceFragment homeFragment, SpaceMessage2 spaceItem, MCMediaObject media, List fileList)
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
        String messageId = RxMqttService.newMessageId();
        RxMqttService.sendMessage(messageId, fileList, spaceItem.getContent(), MessageType.Doc, MessageScope.SPACE);

        HomeSpaceFragment.sendMessageToTopic(homeFragment, spaceItem, messageId);
    }

    @Override public void onError(Throwable e)
    {
        // An error that is not a CodedException skips both the toast and the logging and goes
        // straight to the failure handling below.
        if (e instanceof CodedException) {
            switch (((CodedException) e).getCode()) {
                case 137:
                case 139:     //  UnSupport.
                    Toast.makeText(homeFragment.activity, R.string.un_supported_file_type, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // The user still sees the generic failure item added below.
                    HomeSpaceFragment.LOGGER.info("code is " + ((CodedException) e).getCode());
                    break;
            }
        }

        homeFragment.postAddItem(homeFragment.activity.getString(R.string.file_upload_failed));
        // Posting to refreshListView runs the item update on the UI thread after this callback
        // returns.
        homeFragment.refreshListView.post(new DocUploadFailedRunnable(this));
    }
}
