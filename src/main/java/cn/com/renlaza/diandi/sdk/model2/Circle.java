/*
 * Represents a circle or event as one user sees it, combining the circle's shared data, event
 * details, the user's own customizations and the user's membership record. All fields except
 * muted, leaveTime and extraId are Gson-exposed, and getTimestamp and getRevision report leaveTime
 * and extraId for the Timestamped interface. updateCircle merges a partial Circle into the stored
 * row through the session's CircleDao, and deleteCircle removes rows by cid. The predicate methods
 * derive mute, expiry, customization and membership from the fields, and a block of alias
 * accessors exposes the same fields under shorter names.
 */
package cn.com.renlaza.diandi.sdk.model2;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

import app.model.ActiveState;
import app.model.ConversationType;
import app.model.EventRelation;
import app.model.ValidityState;

/**
 * Circle
 */
public class Circle implements Timestamped {
    /**
     * CID
     */
    @Expose
    private Long cid;

    // region Standard Circle

    /**
     * Circle name
     */
    @Expose
    private String circleName;

    /**
     * Circle logo
     */
    @Expose
    private String circleLogo;

    /**
     * Circle canopy
     */
    @Expose
    private String circleCanopy;

    /**
     * Description
     */
    @Expose
    private String circleDescription;

    /**
     * Create time
     */
    @Expose
    private Timestamp circleCreateTime;

    /**
     * Owner id
     */
    @Expose
    private Integer circleOwner;

    /**
     * How many members have joined this circle.
     */
    @Expose
    private Integer circleMemberCount;

    /**
     * It is the max number of members that are allowed to join this circle.
     */
    @Expose
    private Integer circleMemberLimit;

    /**
     * Circle type
     */
    @Expose
    private ConversationType circleType;

    /**
     * Active state
     */
    @Expose
    private ActiveState circleFlag = ActiveState.ACTIVE;

    /**
     * Circle type
     */
    @Expose
    private String circleType2;

    /**
     * Permission.
     */
    @Expose
    private Integer circlePermission;

    // endregion

    // region Event

    /**
     * If this event is bound to another circle, ID of that circle.
     */
    @Expose
    private Long circleEBoundCircle;

    /**
     * How many members have join this event as an participator.
     */
    @Expose
    private Long circleEParticipateCount;

    /**
     * How many users have expressed their interest on this event.
     */
    @Expose
    private Long circleEInterestedCount;

    /**
     * Start time
     */
    @Expose
    private Timestamp circleEStartTime;

    /**
     * End time
     */
    @Expose
    private Timestamp circleEEndTime;

    /**
     * Address
     */
    @Expose
    private String circleEAddr;

    /**
     * Longitude
     */
    @Expose
    private Double circleEAddrLo;

    /**
     * Latitude
     */
    @Expose
    private Double circleEAddrLa;

    /**
     * Description
     */
    @Expose
    private String circleEDesc;

    // endregion

    // region Customized Settings

    /**
     * Customized circle name
     */
    @Expose
    private String customCircleName;

    /**
     * Customized circle logo
     */
    @Expose
    private String customCircleLogo;

    /**
     * Customized circle type
     */
    @Expose
    private ConversationType customCircleType;

    // endregion

    // region Relation

    /**
     * UID
     */
    @Expose
    private Long uid;

    /**
     * Nick name
     */
    @Expose
    private String customUserNick;

    /**
     * Avatar
     */
    @Expose
    private String customUserAvatar;

    /**
     * Description
     */
    @Expose
    private String customUserDesc;

    /**
     * Mute circle
     */
    @Expose
    private Boolean customMuteCircle;

    /**
     * User's role for the event.
     */
    @Expose
    private EventRelation customERole;

    @Expose
    private Long customMidPivot;

    @Expose
    private Timestamp joinTime;

    /**
     * isNotExpired treats a null status as not expired, so only an explicit Expired marks a former
     * member.
     */
    @Expose
    private ValidityState status;

    /**
     * Is muted
     */
    private Boolean muted = false;

    /**
     * Not exposed to Gson; getTimestamp returns it.
     */
    private Timestamp leaveTime;

    // endregion

    private Long extraId;

    /**
     * Keeps the field defaults: circleFlag ACTIVE, muted false, everything else null.
     */
    public Circle() {
    }

    /**
     * Sets only cid; the other fields keep the same defaults as the no-argument constructor.
     */
    public Circle(Long cid) {
        this.cid = cid;
    }

    /**
     * Sets every field from the arguments in declaration order. Unlike the other constructors it
     * overwrites the ACTIVE and false defaults, so passing null for circleFlag or muted stores
     * null.
     */
    public Circle(Long cid, String circleName, String circleLogo, String circleCanopy, String circleDescription, Timestamp circleCreateTime, Integer circleOwner, Integer circleMemberCount, Integer circleMemberLimit, ConversationType circleType, ActiveState circleFlag, String circleType2, Integer circlePermission, Long circleEBoundCircle, Long circleEParticipateCount, Long circleEInterestedCount, Timestamp circleEStartTime, Timestamp circleEEndTime, String circleEAddr, Double circleEAddrLo, Double circleEAddrLa, String circleEDesc, String customCircleName, String customCircleLogo, ConversationType customCircleType, Long uid, String customUserNick, String customUserAvatar, String customUserDesc, Boolean customMuteCircle, EventRelation customERole, Long customMidPivot, Timestamp joinTime, ValidityState status, Boolean muted, Timestamp leaveTime, Long extraId) {
        this.cid = cid;
        this.circleName = circleName;
        this.circleLogo = circleLogo;
        this.circleCanopy = circleCanopy;
        this.circleDescription = circleDescription;
        this.circleCreateTime = circleCreateTime;
        this.circleOwner = circleOwner;
        this.circleMemberCount = circleMemberCount;
        this.circleMemberLimit = circleMemberLimit;
        this.circleType = circleType;
        this.circleFlag = circleFlag;
        this.circleType2 = circleType2;
        this.circlePermission = circlePermission;
        this.circleEBoundCircle = circleEBoundCircle;
        this.circleEParticipateCount = circleEParticipateCount;
        this.circleEInterestedCount = circleEInterestedCount;
        this.circleEStartTime = circleEStartTime;
        this.circleEEndTime = circleEEndTime;
        this.circleEAddr = circleEAddr;
        this.circleEAddrLo = circleEAddrLo;
        this.circleEAddrLa = circleEAddrLa;
        this.circleEDesc = circleEDesc;
        this.customCircleName = customCircleName;
        this.customCircleLogo = customCircleLogo;
        this.customCircleType = customCircleType;
        this.uid = uid;
        this.customUserNick = customUserNick;
        this.customUserAvatar = customUserAvatar;
        this.customUserDesc = customUserDesc;
        this.customMuteCircle = customMuteCircle;
        this.customERole = customERole;
        this.customMidPivot = customMidPivot;
        this.joinTime = joinTime;
        this.status = status;
        this.muted = muted;
        this.leaveTime = leaveTime;
        this.extraId = extraId;
    }

    /**
     * cid is the value updateCircle and deleteCircle match rows on.
     */
    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleLogo() {
        return circleLogo;
    }

    public void setCircleLogo(String circleLogo) {
        this.circleLogo = circleLogo;
    }

    public String getCircleCanopy() {
        return circleCanopy;
    }

    public void setCircleCanopy(String circleCanopy) {
        this.circleCanopy = circleCanopy;
    }

    public String getCircleDescription() {
        return circleDescription;
    }

    public void setCircleDescription(String circleDescription) {
        this.circleDescription = circleDescription;
    }

    public Timestamp getCircleCreateTime() {
        return circleCreateTime;
    }

    public Integer getCircleOwner() {
        return circleOwner;
    }

    public Integer getCircleMemberCount() {
        return circleMemberCount;
    }

    /**
     * updateCircle copies none of the fields behind this setter or the flag, custom type, mute,
     * role, pivot and muted setters, so values set on the incoming circle through them are ignored
     * there.
     */
    public void setCircleMemberCount(Integer circleMemberCount) {
        this.circleMemberCount = circleMemberCount;
    }

    public Integer getCircleMemberLimit() {
        return circleMemberLimit;
    }

    public ConversationType getCircleType() {
        return circleType;
    }

    public ActiveState getCircleFlag() {
        return circleFlag;
    }

    public void setCircleFlag(ActiveState circleFlag) {
        this.circleFlag = circleFlag;
    }

    public String getCircleType2() {
        return circleType2;
    }

    public Integer getCirclePermission() {
        return circlePermission;
    }

    public Long getCircleEBoundCircle() {
        return circleEBoundCircle;
    }

    public void setCircleEBoundCircle(Long circleEBoundCircle) {
        this.circleEBoundCircle = circleEBoundCircle;
    }

    public Long getCircleEParticipateCount() {
        return circleEParticipateCount;
    }

    public void setCircleEParticipateCount(Long circleEParticipateCount) {
        this.circleEParticipateCount = circleEParticipateCount;
    }

    public Long getCircleEInterestedCount() {
        return circleEInterestedCount;
    }

    public void setCircleEInterestedCount(Long circleEInterestedCount) {
        this.circleEInterestedCount = circleEInterestedCount;
    }

    public Timestamp getCircleEStartTime() {
        return circleEStartTime;
    }

    public void setCircleEStartTime(Timestamp circleEStartTime) {
        this.circleEStartTime = circleEStartTime;
    }

    public Timestamp getCircleEEndTime() {
        return circleEEndTime;
    }

    public void setCircleEEndTime(Timestamp circleEEndTime) {
        this.circleEEndTime = circleEEndTime;
    }

    public String getCircleEAddr() {
        return circleEAddr;
    }

    public void setCircleEAddr(String circleEAddr) {
        this.circleEAddr = circleEAddr;
    }

    public Double getCircleEAddrLo() {
        return circleEAddrLo;
    }

    public void setCircleEAddrLo(Double circleEAddrLo) {
        this.circleEAddrLo = circleEAddrLo;
    }

    public Double getCircleEAddrLa() {
        return circleEAddrLa;
    }

    public void setCircleEAddrLa(Double circleEAddrLa) {
        this.circleEAddrLa = circleEAddrLa;
    }

    public String getCircleEDesc() {
        return circleEDesc;
    }

    public void setCircleEDesc(String circleEDesc) {
        this.circleEDesc = circleEDesc;
    }

    public String getCustomCircleName() {
        return customCircleName;
    }

    public String getCustomCircleLogo() {
        return customCircleLogo;
    }

    public ConversationType getCustomCircleType() {
        return customCircleType;
    }

    public void setCustomCircleType(ConversationType customCircleType) {
        this.customCircleType = customCircleType;
    }

    public Long getUid() {
        return uid;
    }

    public String getCustomUserNick() {
        return customUserNick;
    }

    public String getCustomUserAvatar() {
        return customUserAvatar;
    }

    public String getCustomUserDesc() {
        return customUserDesc;
    }

    public Boolean getCustomMuteCircle() {
        return customMuteCircle;
    }

    public void setCustomMuteCircle(Boolean customMuteCircle) {
        this.customMuteCircle = customMuteCircle;
    }

    public EventRelation getCustomERole() {
        return customERole;
    }

    public void setCustomERole(EventRelation customERole) {
        this.customERole = customERole;
    }

    public Long getCustomMidPivot() {
        return customMidPivot;
    }

    public void setCustomMidPivot(Long customMidPivot) {
        this.customMidPivot = customMidPivot;
    }

    public Timestamp getJoinTime() {
        return joinTime;
    }

    public ValidityState getStatus() {
        return status;
    }

    /**
     * Local flag, false by default and not exposed to Gson; isCustomMuted reads the separate
     * exposed customMuteCircle.
     */
    public Boolean getMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public Timestamp getLeaveTime() {
        return leaveTime;
    }

    public Long getExtraId() {
        return extraId;
    }

    /**
     * It checks if a circle is muted.
     *
     * @return true if muted, false otherwise
     */
    public Boolean isCustomMuted() {
        // Returns the wrapper as stored, so the result is null when customMuteCircle was never
        // set.
        return customMuteCircle;
    }

    /**
     * @return true if not expired, false otherwise
     */
    public Boolean isNotExpired() {
        // A null status counts as not expired; only ValidityState.Expired gives false.
        return status != ValidityState.Expired;
    }

    /**
     * It checks if a circle is a customized one.
     * A circle is a customized one if it is neither a public circle
     * nor a public event, or if it has a customized circle type.
     *
     * @return true if a customized circle
     */
    public Boolean isCustomCircle() {
        // && binds tighter than ||, so this means the type is neither PublicCircle nor
        // PublicEvent, or a custom type is set. Examples: PublicCircle with no custom type gives
        // false, PublicEvent with a custom type gives true, and a null circleType gives true.
        return circleType != ConversationType.PublicCircle && circleType != ConversationType.PublicEvent || customCircleType != null;
    }

    /**
     * Update a circle.
     *
     * @param session session
     * @param circle  circle
     */
    public static void updateCircle(DaoSession session, Circle circle) {
        // Loads the stored row with the same cid. greenDAO's unique() returns null when no row
        // matches and throws when more than one does, so the cid must exist exactly once.
        Circle toUpdate = (Circle) session.getCircleDao().queryBuilder()
                .where(CircleDao.Properties.cid.eq(circle.getCid()))
                .build()
                .forCurrentThread()
                .unique();

        // A non-null incoming field overwrites the stored one and a null leaves it unchanged, so
        // this method cannot clear a field. Only name, logo, canopy, description and the event
        // fields are merged. Example: a Circle with only cid 7 and name "A" set renames circle 7
        // and changes nothing else.
        if (null != circle.getCircleName()) {
            toUpdate.setCircleName(circle.getCircleName());
        }


        if (null != circle.getCircleLogo()) {
            toUpdate.setCircleLogo(circle.getCircleLogo());
        }

        if (null != circle.getCircleCanopy()) {
            toUpdate.setCircleCanopy(circle.getCircleCanopy());
        }

        if (null != circle.getCircleDescription()) {
            toUpdate.setCircleDescription(circle.getCircleDescription());
        }

        // Event

        if (null != circle.getCircleEBoundCircle()) {
            // Event fields follow the same null-means-unchanged rule, so an incoming circle
            // without event data leaves these columns as they were.
            toUpdate.setCircleEBoundCircle(circle.getCircleEBoundCircle());
        }

        if (null != circle.getCircleEParticipateCount()) {
            toUpdate.setCircleEParticipateCount(circle.getCircleEParticipateCount());
        }

        if (null != circle.getCircleEInterestedCount()) {
            toUpdate.setCircleEInterestedCount(circle.getCircleEInterestedCount());
        }

        if (null != circle.getCircleEStartTime()) {
            toUpdate.setCircleEStartTime(circle.getCircleEStartTime());
        }

        if (null != circle.getCircleEEndTime()) {
            toUpdate.setCircleEEndTime(circle.getCircleEEndTime());
        }

        if (null != circle.getCircleEAddr()) {
            toUpdate.setCircleEAddr(circle.getCircleEAddr());
        }

        if (null != circle.getCircleEAddrLa()) {
            toUpdate.setCircleEAddrLa(circle.getCircleEAddrLa());
        }

        if (null != circle.getCircleEAddrLo()) {
            toUpdate.setCircleEAddrLo(circle.getCircleEAddrLo());
        }

        if (null != circle.getCircleEDesc()) {
            toUpdate.setCircleEDesc(circle.getCircleEDesc());
        }

        // Writes the whole loaded entity back, so every column is rewritten, including the ones
        // this method left untouched.
        session.getCircleDao().update(toUpdate);
    }

    /**
     * Delete a circle
     *
     * @param session session
     * @param cid     cid
     */
    public static void deleteCircle(DaoSession session, Long cid) {
        // Deletes every row with this cid in SQL. executeDeleteWithoutDetachingEntities leaves
        // already-loaded Circle objects in the session's identity scope, so later loads by key may
        // still return them.
        session.getCircleDao().queryBuilder()
                .where(CircleDao.Properties.cid.eq(cid))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Both Timestamped values come from fields Gson does not expose: the timestamp is leaveTime
     * and the revision, below, is extraId.
     */
    @Override
    public Timestamp getTimestamp() {
        return leaveTime;
    }

    @Override
    public Long getRevision() {
        return extraId;
    }

    // The settings and events screens read the circle under shorter names: the owner, the
    // bound (parent) circle, the event's times, address and coordinates, and its web link, which
    // is kept in the event text field circleEDesc; the display type is the user's own type.
    public String getName() {
        // setName and setDescription write the same fields as setCircleName and
        // setCircleDescription.
        return circleName;
    }

    public void setName(String name) {
        this.circleName = name;
    }

    public String getDescription() {
        return circleDescription;
    }

    public void setDescription(String description) {
        this.circleDescription = description;
    }

    public String getPortrait() {
        return circleLogo;
    }

    public ConversationType getType() {
        return circleType;
    }

    /**
     * Returns only the user's customized type and is null when none is set; getType returns the
     * shared circleType.
     */
    public ConversationType getDisplayType() {
        return customCircleType;
    }

    public Integer getOwnerId() {
        return circleOwner;
    }

    public Long getParentId() {
        return circleEBoundCircle;
    }

    public Timestamp getStartTime() {
        return circleEStartTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.circleEStartTime = startTime;
    }

    public Timestamp getEndTime() {
        return circleEEndTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.circleEEndTime = endTime;
    }

    /**
     * getStartTime and getStartDate read the same field, as do getEndTime and getFinishDate, so
     * setStartTime and setEndTime change both views.
     */
    public Timestamp getStartDate() {
        return circleEStartTime;
    }

    public Timestamp getFinishDate() {
        return circleEEndTime;
    }

    public String getAddress() {
        return circleEAddr;
    }

    public void setAddress(String address) {
        this.circleEAddr = address;
    }

    /**
     * Latitude goes to circleEAddrLa and longitude to circleEAddrLo; they are read back through
     * getCircleEAddrLa and getCircleEAddrLo.
     */
    public void setLatitude(Double latitude) {
        this.circleEAddrLa = latitude;
    }

    public void setLongitude(Double longitude) {
        this.circleEAddrLo = longitude;
    }

    /**
     * Shares circleEDesc with getCircleEDesc, so setting a web link replaces the event text, and
     * updateCircle merges it like any other event field.
     */
    public String getWebLink() {
        return circleEDesc;
    }

    public void setWebLink(String webLink) {
        this.circleEDesc = webLink;
    }

    /**
     * The server sends the user's own fields (uid, status) only to a member; a former member's
     * status is Expired.
     */
    public boolean isMember() {
        // A uid with a null status counts as a member. Example: uid 5 with status Expired gives
        // false, and a null uid gives false whatever the status.
        return uid != null && isNotExpired();
    }
}
