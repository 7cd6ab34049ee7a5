/*
 * Holds one user's membership in one circle: a copy of the circle's attributes, the user's
 * per-circle custom settings, the join time and status, and two record metadata fields. Fields
 * marked @Expose are serialized by Gson when Gson is set to skip fields without that annotation.
 * In that mode rowId, recordUpdateTime and recordExpires are left out. The static helpers delete
 * stored memberships with greenDAO bulk-delete queries keyed on the circle id, optionally narrowed
 * to a set of user ids. The Timestamped methods return the two record metadata fields.
 */
package cn.com.renlaza.diandi.sdk.model2;

import app.model.ActiveState;
import app.model.ConversationType;
import app.model.EventRelation;
import app.model.ValidityState;
import de.greenrobot.dao.query.WhereCondition;

import com.google.gson.annotations.Expose;

import java.util.Collection;

public class CircleUser implements Timestamped
{
  /**
   * ACTIVE is kept only by the no-argument constructor; the full constructor always overwrites it
   * with its argument, null included.
   */
  @Expose
  private ActiveState circleFlag = ActiveState.ACTIVE;

  private Long rowId;

  /**
   * The delete helpers match stored rows on this circle id through CircleUserDao.Properties.cid.
   */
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
  private java.sql.Timestamp circleCreateTime;
  @Expose
  private Integer circleOwner;
  @Expose
  private Integer circleMemberCount;
  @Expose
  private Integer circleMemberLimit;
  @Expose
  private ConversationType circleType;
  @Expose
  private String circleType2;
  @Expose
  private Integer circlePermission;
  @Expose
  private Long circleEBoundCircle;
  @Expose
  private Long circleEParticipateCount;
  @Expose
  private Long circleEInterestedCount;
  @Expose
  private java.sql.Timestamp circleEStartTime;
  @Expose
  private java.sql.Timestamp circleEEndTime;
  @Expose
  private String circleEAddr;
  @Expose
  private Double circleEAddrLo;
  @Expose
  private Double circleEAddrLa;
  @Expose
  private String circleEDesc;

  /**
   * These sit beside circleName, circleLogo and circleType. Each getter returns its own field as
   * stored, with no fallback from the custom value to the circle's value.
   */
  @Expose
  private String customCircleName;
  @Expose
  private String customCircleLogo;
  @Expose
  private ConversationType customCircleType;

  /**
   * deleteByKeyAndIds matches this user id against its collection of ids.
   */
  @Expose
  private Long uid;
  @Expose
  private String customUserNick;
  @Expose
  private String customUserAvatar;
  @Expose
  private String customUserDesc;
  @Expose
  private Boolean customMuteCircle;
  @Expose
  private EventRelation customERole;
  @Expose
  private Long customMidPivot;

  /**
   * getSortKey returns this same field, so a null joinTime also gives a null sort key.
   */
  @Expose
  private java.sql.Timestamp joinTime;
  @Expose
  private ValidityState status;

  /**
   * Neither record field is exposed to Gson; getTimestamp returns recordUpdateTime and getRevision
   * returns recordExpires.
   */
  private java.sql.Timestamp recordUpdateTime;
  private Long recordExpires;

  // constructors

  public CircleUser()
  {
    // empty
  }

  /**
   * Positional arguments do not follow field declaration order. rowId comes first and circleFlag
   * comes right after circleType, so callers must match this exact order. Every field is assigned
   * directly, with no defaults or checks.
   */
  public CircleUser(Long rowId, Long cid, String circleName, String circleLogo, String circleCanopy, String circleDescription, java.sql.Timestamp circleCreateTime, Integer circleOwner, Integer circleMemberCount, Integer circleMemberLimit, ConversationType circleType, ActiveState circleFlag, String circleType2, Integer circlePermission, Long circleEBoundCircle, Long circleEParticipateCount, Long circleEInterestedCount, java.sql.Timestamp circleEStartTime, java.sql.Timestamp circleEEndTime, String circleEAddr, Double circleEAddrLo, Double circleEAddrLa, String circleEDesc, String customCircleName, String customCircleLogo, ConversationType customCircleType, Long uid, String customUserNick, String customUserAvatar, String customUserDesc, Boolean customMuteCircle, EventRelation customERole, Long customMidPivot, java.sql.Timestamp joinTime, ValidityState status, java.sql.Timestamp recordUpdateTime, Long recordExpires)
  {
    this.rowId = rowId;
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
    this.recordUpdateTime = recordUpdateTime;
    this.recordExpires = recordExpires;
  }

// accessor methods

  public Long getRowId()
  {
    return rowId;
  }

  public void setRowId(Long rowId)
  {
    this.rowId = rowId;
  }

  public Long getCid()
  {
    return cid;
  }

  public void setCid(Long cid)
  {
    this.cid = cid;
  }
  
  /**
   * None of these circle fields has a setter in this class, so its methods set them only through
   * the full constructor.
   */
  public String getCircleName() { return circleName; }
  public String getCircleLogo() { return circleLogo; }
  public String getCircleCanopy() { return circleCanopy; }
  public String getCircleDescription() { return circleDescription; }
  public java.sql.Timestamp getCircleCreateTime() { return circleCreateTime; }
  public Integer getCircleOwner() { return circleOwner; }
  public Integer getCircleMemberCount() { return circleMemberCount; }
  public Integer getCircleMemberLimit() { return circleMemberLimit; }
  public ConversationType getCircleType() { return circleType; }
  public ActiveState getCircleFlag() { return circleFlag; }
  public String getCircleType2() { return circleType2; }
  public Integer getCirclePermission() { return circlePermission; }
  public Long getCircleEBoundCircle() { return circleEBoundCircle; }
  public Long getCircleEParticipateCount() { return circleEParticipateCount; }
  public Long getCircleEInterestedCount() { return circleEInterestedCount; }
  public java.sql.Timestamp getCircleEStartTime() { return circleEStartTime; }
  public java.sql.Timestamp getCircleEEndTime() { return circleEEndTime; }
  public String getCircleEAddr() { return circleEAddr; }
  public Double getCircleEAddrLo() { return circleEAddrLo; }
  public Double getCircleEAddrLa() { return circleEAddrLa; }
  public String getCircleEDesc() { return circleEDesc; }
  
  public String getCustomCircleName() { return customCircleName; }
  public String getCustomCircleLogo() { return customCircleLogo; }
  
  public ConversationType getCustomCircleType() { return customCircleType; }
  public void setCustomCircleType(ConversationType customCircleType) {
    this.customCircleType = customCircleType;
  }
  
  public Long getUid() { return uid; }
  public void setUid(Long uid) {
    this.uid = uid;
  }
  
  public String getCustomUserNick() { return customUserNick; }
  public void setCustomUserNick(String customUserNick) {
    this.customUserNick = customUserNick;
  }
  
  public String getCustomUserAvatar() { return customUserAvatar; }
  public void setCustomUserAvatar(String customUserAvatar) {
    this.customUserAvatar = customUserAvatar;
  }
  
  public String getCustomUserDesc() { return customUserDesc; }
  
  public Boolean getCustomMuteCircle() { return customMuteCircle; }
  public void setCustomMuteCircle(Boolean customMuteCircle) {
    this.customMuteCircle = customMuteCircle;
  }
  
  public EventRelation getCustomERole() { return customERole; }
  public void setCustomERole(EventRelation customERole) {
    this.customERole = customERole;
  }
  
  public Long getCustomMidPivot() { return customMidPivot; }
  public void setCustomMidPivot(Long customMidPivot) {
    this.customMidPivot = customMidPivot;
  }
  
  public java.sql.Timestamp getJoinTime() { return joinTime; }

  /**
   * Members are listed in the order they joined.
   */
  public java.sql.Timestamp getSortKey() { return joinTime; }
  public ValidityState getStatus() { return status; }
  public java.sql.Timestamp getRecordUpdateTime() { return recordUpdateTime; }
  public Long getRecordExpires() { return recordExpires; }

  // actions
  
  public static void deleteByKey(do_.a_2<CircleUser, Long> dao, Long cid)
  {
    // Builds WHERE cid = ?. The empty WhereCondition array adds no further conditions.
    WhereCondition eq = CircleUserDao.Properties.cid.eq(cid);
    // Runs one bulk DELETE through the current thread's query instance. The WithoutDetaching
    // variant does not remove matching entities from the session's cache, so objects already
    // loaded there can outlive their rows.
    dao.queryBuilder().where(eq, new WhereCondition[0]).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
  }
 
  public static void deleteByKeyInSession(DaoSession session, Long cid)
  {
    // Same delete as deleteByKey, but the DAO is fetched from the session instead of being passed
    // in.
    CircleUserDao dao = session.getCircleUserDao();
    WhereCondition eq = CircleUserDao.Properties.cid.eq(cid);
    dao.queryBuilder().where(eq, new WhereCondition[0]).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
  }
  
  public static void deleteByKeyAndIds(DaoSession session, Long cid, Collection<Long> ids)
  {
    CircleUserDao dao = session.getCircleUserDao();
    WhereCondition eq_1 = CircleUserDao.Properties.cid.eq(cid);
    // where joins both conditions with AND. For example, cid 7 with ids [1, 2] deletes only the
    // rows for users 1 and 2 in circle 7; those users' rows in other circles stay.
    WhereCondition eq_2 = CircleUserDao.Properties.uid.in(ids);
    dao.queryBuilder().where(eq_1, eq_2).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
  }
  
  @Override
  public java.sql.Timestamp getTimestamp()
  {
    // Timestamped callers get the record update time here, not joinTime.
    return recordUpdateTime;
  }
  
  @Override
  public Long getRevision()
  {
    // The revision is the recordExpires field, returned as stored.
    return recordExpires;
  }

}
