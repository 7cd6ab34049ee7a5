/*
 * Feedback a user submits; the constructor sets only the content, and uid, status, response and
 * both times stay null unless filled reflectively, as Gson does.
 */
package cn.com.renlaza.diandi.sdk.model.user;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

import app.model.ValidityState;

public class Feedback {

    @Expose
    private String content;

    @Expose
    private Long uid;

    @Expose
    private ValidityState status;

    @Expose
    private String response;

    @Expose
    private Timestamp submitTime;

    @Expose
    private Timestamp responseTime;

    public Feedback(String content) {
        this.content = content;
    }
}
