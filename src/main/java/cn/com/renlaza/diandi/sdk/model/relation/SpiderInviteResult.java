package cn.com.renlaza.diandi.sdk.model.relation;

import bt.a_2;

import java.util.HashMap;

public class SpiderInviteResult {

    @a_2
    private Long spider;

    @a_2
    private HashMap<Long, String> results;

    public Long getSpider() {
        return spider;
    }

    /**
     * Returns the field itself, not a copy, so caller changes alter this object.
     */
    public HashMap<Long, String> getResults() {
        return results;
    }
}
