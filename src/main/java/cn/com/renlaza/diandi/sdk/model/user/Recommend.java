package cn.com.renlaza.diandi.sdk.model.user;

import bt.a_2;

import java.sql.Timestamp;

import app.model.SearchScope;

/**
 * Generic wrapper whose meta field holds a T; every other field starts null.
 */
public class Recommend<T> {

    @a_2
    private T meta;

    @a_2
    private Long rId;

    @a_2
    private String targetStr;

    @a_2
    private Long target;

    @a_2
    private SearchScope targetType;

    @a_2
    private Timestamp updateTime;

    @a_2
    private Integer weight;

    /**
     * Returns meta as T with no runtime check, because T is erased; a wrong type surfaces as
     * ClassCastException in the caller.
     */
    public T getMeta() {
        return meta;
    }
}
