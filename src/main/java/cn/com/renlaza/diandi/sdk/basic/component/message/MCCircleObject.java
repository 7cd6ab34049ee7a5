/*
 * Holds a circle that is shared inside a message, serializable and marked for Gson with @Expose.
 * createCircle is the one factory: it sets the message type to Circle, derives objId from the
 * circle id, and copies its arguments into the fields. After that, only the name, logo,
 * description and member count can be changed. getCid and getCircleId return the same id, and
 * getType and getCircleType return the same circle type.
 */
package cn.com.renlaza.diandi.sdk.basic.component.message;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.sql.Timestamp;

import app.model.ConversationType;
import app.model.MessageType;

public class MCCircleObject implements Serializable {
    @Expose private MessageType objType;
    @Expose private String objId;
    @Expose private Long cid;
    @Expose private String circleName;
    @Expose private String circleLogo;
    @Expose private String circleDescription;
    @Expose private Integer circleMemberCount;
    @Expose private Long circleOwner;
    @Expose private String circleOwnerName;
    @Expose private ConversationType circleType;
    /**
     * No code here sets or reads the two coordinate fields, so they hold a value only when one is
     * deserialized into them.
     */
    @Expose private Double circleEAddrLa;
    @Expose private Double circleEAddrLo;
    @Expose private String circleEAddr;
    @Expose private Timestamp circleEStartTime;
    @Expose private Timestamp circleEEndTime;

    public MCCircleObject() {

    }

    /**
     * Sets every field except the two coordinates. The caller must pass arguments in the declared
     * order, because several neighbouring parameters share a type, such as the two Timestamps and
     * the run of Strings.
     */
    public static MCCircleObject createCircle(final Long cid, final String circleName, final String circleLogo, final String circleDescription, final Integer circleMemberCount, final Long circleOwner, final String circleOwnerName, final String circleEAddr, Timestamp circleEStartTime, final Timestamp circleEEndTime, ConversationType circleType) {
        final MCCircleObject object = new MCCircleObject();

        object.objType = MessageType.Circle;
        // The id is the circle id with a prefix: cid 42 gives "cid42", and a null cid gives
        // "cidnull".
        object.objId = "cid" + cid;

        object.cid = cid;
        object.circleName = circleName;
        object.circleLogo = circleLogo;
        object.circleDescription = circleDescription;
        object.circleMemberCount = circleMemberCount;
        object.circleOwner = circleOwner;
        object.circleOwnerName = circleOwnerName;
        object.circleEAddr = circleEAddr;
        object.circleEStartTime = circleEStartTime;
        object.circleEEndTime = circleEEndTime;
        object.circleType = circleType;

        return object;
    }

    public Long getCid() {
        return cid;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String name) {
        this.circleName = name;
    }

    public ConversationType getCircleType() {
      return circleType;
    }

    public String getCircleLogo() {
        return circleLogo;
    }

    public void setCircleLogo(String circleLogo){this.circleLogo =  circleLogo;}

    public String getCircleDescription() {
        return circleDescription;
    }

    public void setCircleDescription(String circleDescription) {
        this.circleDescription = circleDescription;
    }

    public Integer getCircleMemberCount() {
        return circleMemberCount;
    }

    public void setCircleMemberCount(Integer circleMemberCount) {
        this.circleMemberCount = circleMemberCount;
    }

    public String getCircleOwnerName() {
        return circleOwnerName;
    }

    public Timestamp getCircleEStartTime() {
        return circleEStartTime;
    }

    public Timestamp getCircleEEndTime() {
        return circleEEndTime;
    }

    public String getCircleEAddr() {
        return circleEAddr;
    }

    public Long getCircleId() {
        return cid;
    }

    public ConversationType getType() {
        return circleType;
    }
}
