/*
 * Describes one app release for a platform, iOS or Android: version name and numeric code, detail
 * text, download URL, size and update time. All fields are Gson-exposed and have no setters.
 */
package cn.com.renlaza.diandi.sdk.model.user;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

public class DiandiVersion {

    public enum Platform {
        IOS,
        ANDROID
    }

    @Expose
    private Platform platform;

    @Expose
    private String version;

    @Expose
    private String detail;

    @Expose
    private Integer versionCode;

    @Expose
    private String url;

    @Expose
    private Timestamp lastUpdateTime;

    @Expose
    private Long size;

    public String getVersion() {
        return version;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getDetail() {
        return detail;
    }
}
