/*
 * Holds a message that is quoted or shared inside another message. createMessage sets the type to
 * Message, derives objId from the message id, and fills every field. The object has no setters, so
 * it cannot change after it is built. getMid and getMessageId return the same id.
 */
package cn.com.renlaza.diandi.sdk.basic.component.message;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import app.model.MessageType;

public class MCMessageObject implements Serializable {
    @Expose private MessageType objType;
    @Expose private String objId;
    @Expose private Long mid;
    @Expose private String title;
    @Expose private String description;
    @Expose private String thumbnail;
    @Expose private String ownerName;
    @Expose private Boolean isTypeAudio;

    public MCMessageObject() {

    }

    public static MCMessageObject createMessage(Long mid, String title, String description, String thumbnail, String ownerName, boolean isTypeAudio) {
        MCMessageObject object = new MCMessageObject();

        object.objType = MessageType.Message;
        // Prefixes the id: mid 7 gives "mid7", and a null mid gives "midnull".
        object.objId = "mid" + mid;
        object.mid = mid;
        object.title = title;
        object.description = description;
        object.thumbnail = thumbnail;
        object.ownerName = ownerName;
        // The boolean argument is boxed, so this field is never null when the object comes from
        // this factory.
        object.isTypeAudio = isTypeAudio;

        return object;
    }

    public Long getMid() {
        return mid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Boolean getIsTypeAudio() {
        return isTypeAudio;
    }

    public Long getMessageId() {
        return mid;
    }
}
