/*
 * Gson-exposed result that pairs a spider id with a map from Long ids to String values; both are
 * read through getters.
 */
package cn.com.renlaza.diandi.sdk.model.relation;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public class SpiderInviteResult {

    @Expose
    private Long spider;

    @Expose
    private HashMap<Long, String> results;

    public Long getSpider() {
        return spider;
    }

    public HashMap<Long, String> getResults() {
        return results;
    }
}
