package cn.com.renlaza.diandi.sdk.model.user;

import bt.a_2;

import java.sql.Timestamp;

public class DiandiVersion {

    /**
     * Only IOS and ANDROID exist; no other platform value is representable here.
     */
    public enum Platform {
        IOS,
        ANDROID
    }

    @a_2
    private Platform platform;

    @a_2
    private String version;

    @a_2
    private String detail;

    @a_2
    private Integer versionCode;

    @a_2
    private String url;

    @a_2
    private Timestamp lastUpdateTime;

    @a_2
    private Long size;

    public String getVersion() {
        return version;
    }

    /**
     * Boxed Integer that can be null, so unboxing it in a numeric comparison throws
     * NullPointerException.
     */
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
