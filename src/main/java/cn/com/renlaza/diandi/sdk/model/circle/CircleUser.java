/*
 * Stores one circle as seen by one user: the circle's shared attributes (name, logo, owner, type,
 * limits, flag) sit beside that user's own overrides for the circle (custom name, logo, type,
 * mute) and the user's custom nick, avatar and description within it. The class extends
 * SugarRecordEx, so rows are saved and queried through that base, and every field carries @Expose
 * for Gson. Two static helpers act on many rows at once: filter narrows a query to one user's
 * rows, and updateCircleUser rewrites the custom nick and avatar on every row of a user.
 */
package cn.com.renlaza.diandi.sdk.model.circle;

import b.c_2;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.basic.types.CircleFlag;
import cn.com.renlaza.diandi.sdk.basic.types.CircleType;
import cn.com.renlaza.diandi.sdk.model.SugarRecordEx;

import com.google.common.base.Strings;
import com.google.gson.annotations.Expose;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class CircleUser extends SugarRecordEx<CircleUser> {

    @PK
    @Expose
    private Long cid;

    @Expose
    private String circleName;

    @Expose
    private String circleLogo;

    @Expose
    private String circleCanopy;

    @Expose
    private String circleDescription;

    @Expose
    private Timestamp circleCreateTime;

    @Expose
    private Integer circleOwner;

    @Expose
    private Integer circleMemberLimit;

    @Expose
    private Integer circleType;

    @Expose
    private String circleType2;

    @Expose
    private Integer circlePermission;

    /**
     * Every record starts as ACTIVE. The (cid, uid) constructor switches it to FAKE, and
     * setCircleFlag can set any value.
     */
    @Expose
    private CircleFlag circleFlag = CircleFlag.ACTIVE;

    @Expose
    private Integer hotCircle;

    @Expose
    private Integer importantCircle;

    @Expose
    private String customCircleName;

    @Expose
    private String customCircleLogo;

    @Expose
    private CircleType customCircleType;

    @Expose
    private Boolean customMuteCircle;

    @Expose
    private Long uid;

    @Expose
    private String customUserNick;

    @Expose
    private String customUserAvatar;

    @Expose
    private String customUserDesc;

    @Expose
    private Timestamp joinTime;

    public CircleUser() {
    }

    /**
     * Builds a record that holds only the user's settings for circle cid, which are type and mute.
     * All other fields stay null and circleFlag stays ACTIVE.
     */
    public CircleUser(Long cid, CircleType customCircleType, Boolean customMuteCircle) {
        super();
        this.cid = cid;
        this.customCircleType = customCircleType;
        this.customMuteCircle = customMuteCircle;
    }

    /**
     * Builds a bare link between user uid and circle cid with no circle details, marked FAKE
     * instead of the default ACTIVE.
     */
    public CircleUser(Long cid, Long uid) {
        this.uid = uid;
        this.cid = cid;
        this.circleFlag = CircleFlag.FAKE;
    }

    /**
     * Passes a UidFilter for uid to the query's c method and returns what that call yields, typed
     * as a query over CircleUser.
     */
    public static c_2<CircleUser> filter(c_2<Object> query, Long uid) {
        return query.c(new UidFilter(uid));
    }

    /**
     * Rewrites the custom nick and avatar on every row whose uid matches and leaves other columns
     * alone. A null uid does nothing.
     */
    public static void updateCircleUser(Long uid, String userNick, String userAvatar) {
        if (uid != null) {
            final StringBuffer query = new StringBuffer("update ");
            query.append(getTableName(CircleUser.class)).append(" ");
            // The set clause starts with uid set to its own value, which changes nothing. It gives
            // the optional columns below a first assignment to follow, so each of them can begin
            // with a comma.
            query.append(" set uid=").append(uid).append(" ");
            final List<String> args = new ArrayList<String>();

            // A null or empty value is left out of the statement, so it never blanks an existing
            // column.
            if (!Strings.isNullOrEmpty(userNick)) {
                query.append(", custom_user_nick=?");
                // Arguments are added in the same order as their ? placeholders, nick first and
                // then avatar.
                args.add(userNick);
            }

            if (!Strings.isNullOrEmpty(userAvatar)) {
                query.append(", custom_user_avatar=? ");
                args.add(userAvatar);
            }

            // uid is a Long, so appending it yields digits only. With uid 7, nick "a" and no
            // avatar, the statement binds just "a" to custom_user_nick and filters on uid=7.
            query.append("where uid=").append(uid);

            // When neither nick nor avatar is given, no statement runs, because the update would
            // only set uid to itself.
            if (args.size() > 0) {
                executeQuery(query.toString(), args.toArray(new String[args.size()]));
            }
        }
    }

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

    public void setCircleCreateTime(Timestamp circleCreateTime) {
        this.circleCreateTime = circleCreateTime;
    }

    public Integer getCircleOwner() {
        return circleOwner;
    }

    public void setCircleOwner(Integer circleOwner) {
        this.circleOwner = circleOwner;
    }

    public Integer getCircleMemberLimit() {
        return circleMemberLimit;
    }

    public void setCircleMemberLimit(Integer circleMemberLimit) {
        this.circleMemberLimit = circleMemberLimit;
    }

    public Integer getCircleType() {
        return circleType;
    }

    public void setCircleType(Integer circleType) {
        this.circleType = circleType;
    }

    public String getCircleType2() {
        return circleType2;
    }

    public void setCircleType2(String circleType2) {
        this.circleType2 = circleType2;
    }

    public Integer getCirclePermission() {
        return circlePermission;
    }

    public void setCirclePermission(Integer circlePermission) {
        this.circlePermission = circlePermission;
    }

    public CircleFlag getCircleFlag() {
        return circleFlag;
    }

    public void setCircleFlag(CircleFlag circleFlag) {
        this.circleFlag = circleFlag;
    }

    public String getCustomCircleName() {
        return customCircleName;
    }

    public void setCustomCircleName(String customCircleName) {
        this.customCircleName = customCircleName;
    }

    public String getCustomCircleLogo() {
        return customCircleLogo;
    }

    public void setCustomCircleLogo(String customCircleLogo) {
        this.customCircleLogo = customCircleLogo;
    }

    public CircleType getCustomCircleType() {
        return customCircleType;
    }

    public void setCustomCircleType(CircleType customCircleType) {
        this.customCircleType = customCircleType;
    }

    /**
     * Returns null when the mute setting was never given.
     */
    public Boolean isCustomMuteCircle() {
        return customMuteCircle;
    }

    public void setCustomMuteCircle(Boolean customMuteCircle) {
        this.customMuteCircle = customMuteCircle;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getCustomUserNick() {
        return customUserNick;
    }

    public void setCustomUserNick(String customUserNick) {
        this.customUserNick = customUserNick;
    }

    public String getCustomUserAvatar() {
        return customUserAvatar;
    }

    public void setCustomUserAvatar(String customUserAvatar) {
        this.customUserAvatar = customUserAvatar;
    }

    public String getCustomUserDesc() {
        return customUserDesc;
    }

    public void setCustomUserDesc(String customUserDesc) {
        this.customUserDesc = customUserDesc;
    }

    public Timestamp getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Timestamp joinTime) {
        this.joinTime = joinTime;
    }

    public Integer getHotCircle() {
        return hotCircle;
    }

    public void setHotCircle(Integer hotCircle) {
        this.hotCircle = hotCircle;
    }

    public Integer getImportantCircle() {
        return importantCircle;
    }

    public void setImportantCircle(Integer importantCircle) {
        this.importantCircle = importantCircle;
    }


}
