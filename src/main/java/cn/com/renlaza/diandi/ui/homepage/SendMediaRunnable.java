package cn.com.renlaza.diandi.ui.homepage;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;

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

class SendMediaRunnable implements Runnable {
    final SpaceMessage2 space;
    final List tags;
    final HomeSpaceFragment owner;

    SendMediaRunnable(HomeSpaceFragment owner, SpaceMessage2 spaceMessage, List mediaTags) {
        this.owner = owner;
        this.space = spaceMessage;
        this.tags = mediaTags;
    }

    @Override
    public void run() {
        List<UploadRequest> requests = new ArrayList<>();
        List mediaList = new ArrayList();
        List fileInfos = new ArrayList();

        // Only the first media entry is used, and get(0) throws when the list is empty.
        MCMediaObject mediaObject = (MCMediaObject) space.getContent().getMediaList().get(0);
        // A remote image path needs no upload and adds no request.
        if (mediaObject.getPath().startsWith("http://") || mediaObject.getPath().startsWith("https://")) {

        } else {
            File outputFile = new File(mediaObject.getPath());
            if (!outputFile.exists()) {
                //create failure notify
                owner.postAddItem(owner.activity.getString(R.string.img_not_exist_notice));
                owner.refreshListView.post(new ImageNotExistRunnable(this));
                return;
            } else {
                UploadRequest request = new UploadRequest();
                request.setDuration(Long.valueOf(outputFile.length()));
                request.setTitle(outputFile.getName());
                request.setWidth(1);
                // Tags are joined with commas and nulls are skipped.
                request.setToken(Joiner.on(",").skipNulls().join(tags));
                request.setDescription("image");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只读边,不读内容
                BitmapFactory.decodeFile(outputFile.getAbsolutePath(), options);
                request.setHeight(options.outWidth);
                request.setRotation(options.outHeight);
                request.setFile(new TypedFile("application/octet-stream", outputFile));
                requests.add(request);
                // fileInfos and mediaList grow together, so the image takes index 0 when it is
                // uploaded, and the audio takes index 0 or 1 depending on that.
                fileInfos.add(null);
                mediaList.add(mediaObject);
            }
        }

        // The thumbnail entry carries the audio file, and it gets the same remote-path check.
        MCMediaObject thumb = mediaObject.getThumbnail();
        if (thumb.getPath().startsWith("http://") || thumb.getPath().startsWith("https://")) {

        } else {
            File outputFile = new File(thumb.getPath());
            if (!outputFile.exists()) {
                //create failure notify
                owner.postAddItem(owner.activity.getString(R.string.img_not_exist_notice));
                owner.refreshListView.post(new AudioNotExistRunnable(this));
                return;
            } else {
                UploadRequest request = new UploadRequest();
                request.setDuration(Long.valueOf(outputFile.length()));
                request.setTitle(outputFile.getName());
                request.setToken(Joiner.on(",").skipNulls().join(tags));
                // audio length in seconds
                Uri uri = Uri.parse(outputFile.getAbsolutePath());
                // MediaPlayer.create returns null when the file can't be opened as media, which is
                // reported like a missing file.
                MediaPlayer mediaPlayer = MediaPlayer.create(owner.activity, uri);
                if (mediaPlayer == null) {
                    //create failure notify
                    owner.postAddItem(owner.activity.getString(R.string.img_not_exist_notice));
                    owner.refreshListView.post(new AudioNotExistRunnable(this));
                    return;
                }
                int duration = mediaPlayer.getDuration();
                // The player is released right after reading the duration, since it was created
                // only to measure it.
                mediaPlayer.release();
                // The duration in milliseconds becomes seconds, e.g. 2500 ms gives 2.5.
                request.setScale((float) duration / 1000);
                request.setWidth(1);
                request.setDescription("audio");
                request.setFile(new TypedFile("application/octet-stream", outputFile));
                requests.add(request);
                fileInfos.add(null);
                mediaList.add(thumb);
            }
        }
        // When both paths are remote, nothing is uploaded and the message is sent as it stands.
        if (requests.size() > 0) {
            try {
                TopicQuery.query(ImageUploadManager.getInstance().uploadImages(requests))
                        .subscribe(new UploadResultCallback(this, fileInfos));
            } catch (CodedException e) {
                owner.postAddItem(owner.activity.getString(R.string.file_upload_failed));
                owner.refreshListView.post(new ImageUploadFailRunnable(this));
                e.printStackTrace();
                return;
            }
            for (FileInfo fileInfo : (List<FileInfo>) fileInfos) {
                // an entry stays null when its upload failed
                if (fileInfo == null) {
                    owner.postAddItem(owner.activity.getString(R.string.file_upload_failed));
                    owner.refreshListView.post(new ImageUploadFailRunnable(this));
                    return;
                }
                ((MCMediaObject) mediaList.get(fileInfo.getIndex())).setPath(fileInfo.getUrl());
            }
        }
        // The topic is created before sending, and the same topic is handed to the fragment.
        String topic = RxMqttService.newTopic();
        RxMqttService.sendMessage(topic, tags, space.getContent(), MessageType.Image_Audio, MessageScope.SPACE);
        mediaList.clear();
        owner.sendMessageToTopic(space, topic);
    }
}
