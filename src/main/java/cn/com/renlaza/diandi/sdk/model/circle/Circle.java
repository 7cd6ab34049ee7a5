/*
 * Stored record for one circle, keyed by the @PK field cid, combining the circle's shared
 * attributes, the user's custom settings for it and its latest message. The @Expose fields are the
 * ones Gson serializes when it is set to require that annotation; status has @Ignore and no
 * @Expose. Two helpers write single columns straight to the table with executeQuery, outside save
 * and updateByPK. isCircleValid and isMember derive their answers from the loaded fields.
 */
package cn.com.renlaza.diandi.sdk.model.circle;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.basic.enums.CircleFlag;
import cn.com.renlaza.diandi.sdk.basic.enums.CircleStatus;
import cn.com.renlaza.diandi.sdk.basic.enums.CircleType;
import cn.com.renlaza.diandi.sdk.model.SugarRecordEx;

import com.google.gson.annotations.Expose;
import com.orm.dsl.Ignore;
import com.orm.dsl.Unique;

import java.sql.Timestamp;

public class Circle extends SugarRecordEx<Circle>{

	/**
	 * Writes only the message time to the row with this cid, as epoch milliseconds like the
	 * Timestamp columns written by updateByPK. messageContent is untouched and no loaded Circle
	 * object changes. A null messageCreationTime throws before any query runs.
	 */
	public static void updateLastMessage(Long cid, Timestamp messageCreationTime){
		executeQuery(String.format("update %s set message_creation_time = %d where cid = %d", getTableName(Circle.class), messageCreationTime.getTime(), cid));
	}
	
	/**
	 * Blanks custom_circle_type for this instance's cid in the table without touching the
	 * customCircleType field, so the object in memory keeps its old value until it is reloaded.
	 */
	public void deletePublicCircleCache(){
		executeQuery(String.format("update %s set custom_circle_type = \"\" where cid = %d", getTableName(Circle.class), cid));
	}
	
	@PK
	@Unique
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
	private CircleType circleType;
	
	/**
	 * Each new instance starts as ACTIVE, so a record built without setting a flag still carries
	 * one.
	 */
	@Expose
	private CircleFlag circleFlag = CircleFlag.ACTIVE;
	
	@Expose
	private String circleType2;
	
	@Expose
	private Integer circlePermission;
	
	@Expose
	private String customCircleName;
	
	@Expose
	private String customCircleLogo;
	
	/**
	 * A null value here on a PublicCircle makes isMember return false.
	 */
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
	
	@Expose
	private Integer hotCircle;
	
	@Expose
	private Integer importantCircle;
	
	/**
	 * Held only in memory, set through setStatus and read by isCircleValid.
	 */
	@Ignore
	private CircleStatus status;
	
	@Expose
	private String messageContent;
	
	/**
	 * Written directly in the table by updateLastMessage as well as through normal saves.
	 */
	@Expose
	private Timestamp messageCreationTime;
	
	@Expose
	private Integer circleMemberCount;
	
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

	public CircleType getCircleType() {
		return circleType;
	}

	public void setCircleType(CircleType circleType) {
		this.circleType = circleType;
	}

	public CircleFlag getCircleFlag() {
		return circleFlag;
	}

	public void setCircleFlag(CircleFlag circleFlag) {
		this.circleFlag = circleFlag;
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
	 * Returns the boxed value, which is null until it is set or loaded.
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

	public CircleStatus getStatus() {
		return status;
	}

	public void setStatus(CircleStatus status) {
		this.status = status;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public Timestamp getMessageCreationTime() {
		return messageCreationTime;
	}

	public void setMessageCreationTime(Timestamp messageCreationTime) {
		this.messageCreationTime = messageCreationTime;
	}

	public Integer getCircleMemberCount() {
		return circleMemberCount;
	}

	public void setCircleMemberCount(Integer circleMemberCount) {
		this.circleMemberCount = circleMemberCount;
	}

	/**
	 * True for every status except Expired, including when status is null.
	 */
	public Boolean isCircleValid(){
		return status != CircleStatus.Expired;
	}
	
	/**
	 * False only for a PublicCircle with no customCircleType; every other type, including a null
	 * circleType, counts as membership.
	 */
	public Boolean isMember(){
		return !(circleType == CircleType.PublicCircle && customCircleType == null);
	}
	
}
