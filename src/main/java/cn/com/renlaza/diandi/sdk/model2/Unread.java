package cn.com.renlaza.diandi.sdk.model2;

/**
 * Row of UNREAD: the number of unread messages of one circle.
 */
public class Unread {

    @bt.a_2
    private Long cid;
    @bt.a_2
    private Long count;

    public Unread() {}

    public Unread(Long cid, Long count) {
        this.cid = cid;
        this.count = count;
    }

    public Long getCid() {
        return cid;
    }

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
