package cn.com.renlaza.diandi.sdk.basic.component.message;

import cn.com.renlaza.diandi.sdk.model.message.Operation;

import java.io.Serializable;

import app.model.MessageType;

/**
 * No factory or setter exists. Only operation can be read, and objType and objId have no getters.
 */
public class MCNotificationObject implements Serializable {
    @bt.a_2 private MessageType objType;
    @bt.a_2 private String objId;
    @bt.a_2 private Operation operation;

    public Operation getOperation() {
        return operation;
    }
}
