/*
 * Generic recommendation entry whose meta payload has type T; it also carries ids, a target,
 * target type, weight and update time, but only meta has a getter.
 */
package cn.com.renlaza.diandi.sdk.model.user;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

import app.model.SearchScope;

public class Recommend<T> {

    @Expose
    private T meta;

    @Expose
    private Long rId;

    @Expose
    private String targetStr;

    @Expose
    private Long target;

    @Expose
    private SearchScope targetType;

    @Expose
    private Timestamp updateTime;

    @Expose
    private Integer weight;

    public T getMeta() {
        return meta;
    }
}
