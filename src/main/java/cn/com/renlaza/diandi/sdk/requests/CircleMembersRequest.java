/*
 * Carries member user ids for a request, with an optional topic name, basic circle settings, event
 * circle details and a custom role. Constructors fill the common fields and setters fill the event
 * and custom ones; any field never set stays null. No field in the class has a getter.
 */
package cn.com.renlaza.diandi.sdk.requests;

import java.sql.Timestamp;
import java.util.List;

import annotation.Column;
import app.model.ConversationType;
import app.model.EventRelation;

public class CircleMembersRequest {
    /**
     * The only field that every constructor sets; it is stored as given, with no copy or null
     * check.
     */
    @Column
    private List<Long> membersUid;

    @Column
    private String topicName;

    // 圈子基本属性
    @Column
    private ConversationType circleType;
    @Column
    private String circleName;
    @Column
    private String circleLogo;
    @Column
    private String circleDescription;

    // 事件圈子属性
    @Column
    private Long circleEBoundCircle;
    @Column
    private Timestamp circleEStartTime;
    @Column
    private Timestamp circleEEndTime;
    @Column
    private String circleEAddr;
    @Column
    private Double circleEAddrLo;
    @Column
    private Double circleEAddrLa;
    @Column
    private String circleEDesc;

    // 自定义圈子属性
    @Column
    private EventRelation customERole;

    /**
     * Leaves all circle, event and custom fields null.
     */
    public CircleMembersRequest(String topicName, List<Long> membersUid) {
        this.topicName = topicName;
        this.membersUid = membersUid;
    }

    public CircleMembersRequest(List<Long> membersUid) {
        this.membersUid = membersUid;
    }

    /**
     * The parameter order differs from the field order: circleType comes fourth, after circleLogo,
     * so positional callers must follow this list.
     */
    public CircleMembersRequest(List<Long> membersUid, String circleName,  String circleLogo,
                                ConversationType circleType, String circleDescription) {
        this.membersUid = membersUid;
        this.circleName = circleName;
        this.circleLogo = circleLogo;
        this.circleType = circleType;
        this.circleDescription = circleDescription;
    }

    /**
     * The event setters are independent: nothing checks that a start time precedes an end time or
     * that both coordinates are set together.
     */
    public void setCircleEBoundCircle(Long circleEBoundCircle) {
        this.circleEBoundCircle = circleEBoundCircle;
    }

    public void setCircleEStartTime(Timestamp circleEStartTime) {
        this.circleEStartTime = circleEStartTime;
    }

    public void setCircleEEndTime(Timestamp circleEEndTime) {
        this.circleEEndTime = circleEEndTime;
    }

    public void setCircleEAddr(String circleEAddr) {
        this.circleEAddr = circleEAddr;
    }

    public void setCircleEAddrLo(Double circleEAddrLo) {
        this.circleEAddrLo = circleEAddrLo;
    }

    public void setCircleEAddrLa(Double circleEAddrLa) {
        this.circleEAddrLa = circleEAddrLa;
    }

    public void setCircleEDesc(String circleEDesc) {
        this.circleEDesc = circleEDesc;
    }

    public void setCustomERole(EventRelation customERole) {
        this.customERole = customERole;
    }
}
