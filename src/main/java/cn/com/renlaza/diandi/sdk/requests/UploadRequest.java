/*
 * Holds a file to upload along with its title, duration, scale, width, height, rotation, MIME
 * type, file name, description and token. Every value is read and written through plain getters
 * and setters, with no checks.
 */
package cn.com.renlaza.diandi.sdk.requests;

import retrofit.mime.TypedFile;

public class UploadRequest {

    /**
     * Every field except file starts at an empty string or zero, so getters return those defaults
     * until set; the boxed setters still accept null and store it.
     */
    private String title = "";

    private Long duration = 0L;

    /**
     * scale is a primitive float, so unlike the boxed numbers it can never be null.
     */
    private float scale = 0;

    /**
     * The only field with no default; getFile returns null until setFile is called.
     */
    private TypedFile file;

    private String description = "";

    private Integer width = 0;

    private Integer height = 0;

    private Integer rotation = 0;

    private String mimeType = "";

    private String fileName = "";

    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getRotation() {
        return rotation;
    }

    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public TypedFile getFile() {
        return file;
    }

    public void setFile(TypedFile file) {
        this.file = file;
    }
}
