/*
 * Describes one media attachment (an image, animated image, document or audio clip) as a single
 * serializable class whose kind is recorded in objType. Each static factory sets objType and only
 * the fields that apply to that kind, leaving the rest null. withAudioAttachment nests one media
 * object inside another. Several getters and setters are second names for the same field: the url,
 * path and media url are one value, and so are the file name and original name, and the key, file
 * id and objId. The getters therefore always agree, whichever name a caller uses.
 */
package cn.com.renlaza.diandi.sdk.basic.component.message;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.DecimalFormat;

import app.model.MessageType;

public class MCMediaObject implements Serializable {
    @Expose private MessageType objType;
    @Expose private String objId;
    @Expose private String url;
    @Expose private String originalFileName;
    @Expose private Long size;
    @Expose private Integer height;
    @Expose private Integer width;
    @Expose private Float length;
    @Expose private Boolean compressed;
    @Expose private Boolean animated;
    @Expose private String resolution;
    @Expose private String attachDesc;
    @Expose private String attachUrl;
    /**
     * This is a nested media object. withAudioAttachment fills it so that an image can carry an
     * audio clip, and getThumbnail returns it as well.
     */
    @Expose private MCMediaObject attachAudio;

    /**
     * Leaves length, animated and resolution null; only the image fields and the attachment
     * description and url are set.
     */
    public static MCMediaObject createImage(String objId, String url, String originalFileName, Long size, Integer height, Integer width, Boolean compressed, String attachDesc, String attachUrl) {
        MCMediaObject object = new MCMediaObject();

        object.objType = MessageType.Image;
        object.objId = objId;
        object.url = url;
        object.originalFileName = originalFileName;
        object.size = size;
        object.height = height;
        object.width = width;
        object.compressed = compressed;
        object.attachDesc = attachDesc;
        object.attachUrl = attachUrl;

        return object;
    }

    /**
     * Changes the passed image in place and returns that same instance, so the caller's reference
     * sees the new type, id and audio. A null image throws a NullPointerException.
     */
    public static MCMediaObject withAudioAttachment(String imageId, MCMediaObject image, MCMediaObject audio) {
        image.setObjType(MessageType.Image);
        image.setObjId(imageId);
        image.setAttachAudio(audio);
        return image;
    }

    /**
     * Sets no file name or size, so getSizeText on the result returns "< 1KB" and getMimeType
     * returns null.
     */
    public static MCMediaObject createAnimatedImage(String objId, String url, Integer height, Integer width, Boolean animated) {
        MCMediaObject object = new MCMediaObject();

        object.objType = MessageType.Image;
        object.objId = objId;
        object.height = height;
        object.width = width;
        object.url = url;
        object.animated = animated;

        return object;
    }

    public static MCMediaObject createDoc(String objId, String url, String originalFileName, Long size) {
        MCMediaObject object = new MCMediaObject();

        object.objType = MessageType.Doc;
        object.objId = objId;
        object.url = url;
        object.originalFileName = originalFileName;
        object.size = size;

        return object;
    }

    /**
     * length is the only field that separates an audio clip from a document.
     */
    public static MCMediaObject createAudio(String objId, String url, String originalFileName, Long size, Float length) {
        MCMediaObject object = new MCMediaObject();

        object.objType = MessageType.Audio;
        object.objId = objId;
        object.url = url;
        object.originalFileName = originalFileName;
        object.size = size;
        object.length = length;

        return object;
    }

    /**
     * Formats with two decimals in binary units. For example, 1500 bytes gives 1500/1024 = 1.46,
     * so the result is "1.46KB", and 3145728 bytes gives "3.00MB".
     */
    public String getSizeText() {
        final DecimalFormat df = new DecimalFormat("#.00");

        // A null size counts as small. Values below 1024 would print with "#.00" as ".98KB" with
        // no leading digit, so they are caught here first.
        if (size == null || size < 1024)
            return "< 1KB";

        // 1 << 20 is 1048576 bytes, so anything from 1024 bytes up to just under a mebibyte is
        // shown in KB.
        if (size < (1 << 20))
            return df.format(size / 1024f) + "KB";
        else
            return df.format((size / 1024f) / 1024f) + "MB";
    }

    public void setObjType(MessageType objType) {
        this.objType = objType;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public Long getSize() {
        return size;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    public Float getLength() {
        return length;
    }

    public Boolean getCompressed() {
        return compressed;
    }

    public String getAttachDesc() {
        return attachDesc;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public MCMediaObject getAttachAudio() {
        return attachAudio;
    }

    public void setAttachAudio(MCMediaObject attachAudio) {
        this.attachAudio = attachAudio;
    }

    /**
     * Returns the same field as getOriginalFileName and getName.
     */
    public String getFileName() {
        return originalFileName;
    }

    public Long getFileSize() {
        return size;
    }

    /** A voice's length in seconds. */
    public Float getDuration() {
        return length;
    }

    // Names the chat and space screens use for the same fields.
    public static MCMediaObject createEmoji(String objId, String url, Integer height, Integer width, Boolean animated) {
        // Returns a plain animated image of type Image; nothing marks it as an emoji.
        return createAnimatedImage(objId, url, height, width, animated);
    }

    public String getPath() {
        return url;
    }

    public String getName() {
        return originalFileName;
    }

    /** The chat stores its "send the original" choice in compressed (createImage's argument). */
    public boolean isOriginal() {
        return Boolean.TRUE.equals(compressed);
    }

    public String getMediaUrl() {
        return url;
    }

    /** The uploaded file's id on the file server. */
    public void setKey(String key) {
        // Overwrites the objId that a factory set, the same field setFileId writes.
        objId = key;
    }

    public void setFileId(String fileId) {
        objId = fileId;
    }

    /** Kept on this device only; the message carries the file's url. */
    private transient String thumbnail;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** The local file or, once uploaded, its url. */
    public void setPath(String path) {
        // getUrl, getPath and getMediaUrl all read this field, so each of them returns the new
        // value at once.
        url = path;
    }

    /** From the file name's extension; null when it is unknown. */
    public String getMimeType() {
        // Returns null without calling the helper when no file name is set, as with animated
        // images.
        return originalFileName == null ? null : cn.com.renlaza.diandi.utilities.StringUtils.mimeType(originalFileName);
    }

    /** The voice that goes with a photo: it is uploaded and sent along with it. */
    public MCMediaObject getThumbnail() {
        return attachAudio;
    }
}
