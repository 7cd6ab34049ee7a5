package cn.com.renlaza.diandi.sdk.model.user;

import bt.a_2;

import java.sql.Timestamp;

import app.model.ValidityState;

public class Feedback {

    @a_2
    private String content;

    @a_2
    private Long uid;

    @a_2
    private ValidityState status;

    @a_2
    private String response;

    @a_2
    private Timestamp submitTime;

    @a_2
    private Timestamp responseTime;

    /**
     * Only content is set; uid, status, response, submitTime and responseTime all start null.
     */
    public Feedback(String content) {
        this.content = content;
    }
}
