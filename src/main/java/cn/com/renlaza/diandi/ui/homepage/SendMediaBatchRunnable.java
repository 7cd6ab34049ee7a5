package cn.com.renlaza.diandi.ui.homepage;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.circle.ImageUploadManager;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import errors.CodedException;
import app.model.MessageScope;
import app.model.MessageType;
import blocking.TopicQuery;
import com.google.common.base.Joiner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

class SendMediaBatchRunnable implements Runnable {
    final HomeSpaceFragment owner;
    final SpaceMessage2 space;
    final List tags;

    SendMediaBatchRunnable(HomeSpaceFragment context, SpaceMessage2 spaceMessage, List mediaTags) {
        this.owner = context;
        this.space = spaceMessage;
        this.tags = mediaTags;
    }

    @Override
    public void run() {
        //处理图片消息
        List<UploadRequest> requests = new ArrayList<UploadRequest>();
        List mediaList = new ArrayList();
        List fileInfos = new ArrayList();
        List<MCMediaObject> mediaBoList = space.getContent().getMediaList();
        for (MCMediaObject mediaObject : mediaBoList) {
            File outputFile = new File(mediaObject.getPath());
            if (!outputFile.exists()) {
                // 如果文件不存在，则认为这个是一个网络地址
                if (!mediaObject.getPath().startsWith("http://") && !mediaObject.getPath().startsWith("https://")) {
                    //create failure notify
                    owner.postAddItem(owner.activity.getString(R.string.img_not_exist_notice));
                    // Returning here sends nothing, even when earlier files were already queued.
                    owner.refreshListView.post(new BatchNotExistRunnable(this));
                    return;
                }
            } else {
                UploadRequest request = new UploadRequest();
                request.setMimeType(mediaObject.getMimeType());
                request.setFileName(mediaObject.getFileName());
                request.setDuration(Long.valueOf(outputFile.length()));
                request.setTitle(outputFile.getName());
                request.setWidth(1);
                // Tags are joined with commas and nulls are dropped, e.g. [a, null, b] gives
                // "a,b".
                request.setToken(Joiner.on(",").skipNulls().join(tags));
                request.setDescription("image");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只读边,不读内容
                // With inJustDecodeBounds set, decodeFile builds no bitmap and only fills outWidth
                // and outHeight, which stay -1 when the file can't be decoded.
                BitmapFactory.decodeFile(outputFile.getAbsolutePath(), options);
                request.setHeight(options.outWidth);
                request.setRotation(options.outHeight);
                request.setFile(new TypedFile("application/octet-stream", outputFile));
                requests.add(request);
                mediaList.add(mediaObject);
                // A null placeholder for each queued file keeps fileInfos the same size and order
                // as mediaList.
                fileInfos.add(null);
            }
        }
        // With no local files, the upload is skipped and the message is sent with its remote paths
        // unchanged.
        if (requests.size() > 0) {
            try {
                TopicQuery.query(ImageUploadManager.getInstance().uploadImages(requests))
                        .subscribe(new UploadResultLoggingCallback(this, fileInfos));
            } catch (CodedException e) {
                owner.postAddItem(owner.activity.getString(R.string.file_upload_failed));
                owner.refreshListView.post(new BatchUploadFailRunnable(this));
                return;
            } catch (Exception e) {
                owner.postAddItem(owner.activity.getString(R.string.file_upload_failed));
                owner.refreshListView.post(new BatchUploadExceptionRunnable(this));
                return;
            }
            // A slot that is still null or has an empty URL means that file did not upload, so the
            // message is not sent.
            for (FileInfo fileInfo : (List<FileInfo>) fileInfos) {
                if (fileInfo == null || TextUtils.isEmpty(fileInfo.getUrl())) {
                    owner.postAddItem(owner.activity.getString(R.string.file_upload_failed));
                    owner.refreshListView.post(new MissingUploadUrlRunnable(this));
                    return;
                }
                ((MCMediaObject) mediaList.get(fileInfo.getIndex())).setPath(fileInfo.getUrl());
            }
        }
        //图片处理完毕之后开始发送图片消息
        String topic = RxMqttService.newTopic();
        RxMqttService.sendMessage(topic, tags, space.getContent(), MessageType.Image, MessageScope.SPACE);
        mediaList.clear();
        owner.sendMessageToTopic(space, topic);
    }
}
