/*
 * Holds the Operation that a notification message carries. It has no setters or factory, so its
 * fields are filled from outside this class, for example by deserialization.
 */
package cn.com.renlaza.diandi.sdk.basic.component.message;

import cn.com.renlaza.diandi.sdk.model.message.Operation;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import app.model.MessageType;

public class MCNotificationObject implements Serializable {
    @Expose private MessageType objType;
    @Expose private String objId;
    @Expose private Operation operation;

    public Operation getOperation() {
        return operation;
    }
}
