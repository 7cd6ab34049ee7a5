/*
 * Unread pairs a circle id with that circle's unread message count. Both fields are exposed to
 * Gson, and UnreadDao stores them.
 */
package cn.com.renlaza.diandi.sdk.model2;

import com.google.gson.annotations.Expose;

/**
 * Row of UNREAD: the number of unread messages of one circle.
 */
public class Unread {

    @Expose
    private Long cid;
    @Expose
    private Long count;

    public Unread() {}

    public Unread(Long cid, Long count) {
        this.cid = cid;
        this.count = count;
    }

    public Long getCid() {
        return cid;
    }

    /**
     * UnreadDao calls this to store the row id as cid after an insert.
     */
    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
