/*
 * Keeps one summary record per circle: the circle's name, logo, type and flag, the latest message
 * preview, and sync markers. updateForMessage loads or creates the record for each given circle
 * id. It refreshes the message preview unless the stored message id is newer, then writes every
 * record in one transaction. deleteByCid removes the rows for one circle. The Timestamped methods
 * return syncTime and syncId, which only the full constructor sets.
 */
package cn.com.renlaza.diandi.sdk.model2;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import annotation.Column;
import app.model.ActiveState;
import app.model.ConversationType;
import app.model.ValidityState;
import de.greenrobot.dao.query.WhereCondition;

public class CircleMeta implements Timestamped {

    /**
     * The circle id that updateForMessage and deleteByCid use in their queries.
     */
    @Column private Long cid;

    @Column private Long currentTid;

	@Column private Timestamp lastPublishTime;

	@Column private Timestamp lastShareTime;

	@Column private Long lastClearMid;

	@Column private Timestamp lastFavoTime;

	@Column private String circleName;

	@Column private String circleLogo;

    @Column private ConversationType circleType;

    @Column private ActiveState circleFlag;

	/**
	 * Id of the message shown in the preview; updateForMessage compares it with an incoming
	 * message to decide whether to replace the preview.
	 */
	@Column private Long messageMid;

	@Column private String messageContent;

	@Column private String messageUname;

	@Column private Timestamp messageCreationTime;

    @Column private ValidityState messageStatus;

    private Timestamp syncTime;

    private Long syncId;

	private Unread unread;

    public CircleMeta() {
    }

    public CircleMeta(Long cid) {
        this.cid = cid;
    }

    public CircleMeta(
        Long cid,
        Long currentTid,
        Timestamp lastPublishTime,
        Timestamp lastShareTime,
        Long lastClearMid,
        Timestamp lastFavoTime,
        String circleName,
        String circleLogo,
        ConversationType circleType,
        ActiveState circleFlag,
        Long messageMid,
        String messageContent,
        String messageUname,
        Timestamp messageCreationTime,
        ValidityState messageStatus,
        Timestamp syncTime,
        Long syncId
    ) {
        this.cid = cid;
        this.currentTid = currentTid;
        this.lastPublishTime = lastPublishTime;
        this.lastShareTime = lastShareTime;
        this.lastClearMid = lastClearMid;
        this.lastFavoTime = lastFavoTime;
        this.circleName = circleName;
        this.circleLogo = circleLogo;
        this.circleType = circleType;
        this.circleFlag = circleFlag;
        this.messageMid = messageMid;
        this.messageContent = messageContent;
        this.messageUname = messageUname;
        this.messageCreationTime = messageCreationTime;
        this.messageStatus = messageStatus;
        this.syncTime = syncTime;
        this.syncId = syncId;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getCurrentTid() {
        return currentTid;
    }

    public void setCurrentTid(Long currentTid) {
        this.currentTid = currentTid;
    }

    public Timestamp getLastPublishTime() {
        return lastPublishTime;
    }

    public void setLastPublishTime(Timestamp lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    public Timestamp getLastShareTime() {
        return lastShareTime;
    }

    public void setLastShareTime(Timestamp lastShareTime) {
        this.lastShareTime = lastShareTime;
    }

    public Long getLastClearMid() {
        return lastClearMid;
    }

    public void setLastClearMid(Long lastClearMid) {
        this.lastClearMid = lastClearMid;
    }

    public Timestamp getLastFavoTime() {
        return lastFavoTime;
    }

    public void setLastFavoTime(Timestamp lastFavoTime) {
        this.lastFavoTime = lastFavoTime;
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

    public ConversationType getCircleType() {
        return circleType;
    }

    public void setCircleType(ConversationType circleType) {
        this.circleType = circleType;
    }

    public ActiveState getCircleFlag() {
        return circleFlag;
    }

    public void setCircleFlag(ActiveState circleFlag) {
        this.circleFlag = circleFlag;
    }

    public Long getMessageMid() {
        return messageMid;
    }

    public void setMessageMid(Long messageMid) {
        this.messageMid = messageMid;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageUname() {
        return messageUname;
    }

    public void setMessageUname(String messageUname) {
        this.messageUname = messageUname;
    }

    public Timestamp getMessageCreationTime() {
        return messageCreationTime;
    }

    public void setMessageCreationTime(Timestamp messageCreationTime) {
        this.messageCreationTime = messageCreationTime;
    }

    public ValidityState getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(ValidityState messageStatus) {
        this.messageStatus = messageStatus;
    }

    public Timestamp getSyncTime() {
        return syncTime;
    }

    public Long getSyncId() {
        return syncId;
    }

    public void setUnread(Unread unread) {
        this.unread = unread;
    }

    /**
     * For each cid, loads the existing record or builds one from the Circle row, updates the
     * message preview if needed, and collects the result. Nothing is written until every cid has
     * been handled.
     */
    public static void updateForMessage(DaoSession session, Collection<Long> cidc, Message message) {
        CircleMetaDao dao = session.getCircleMetaDao();
        List<CircleMeta> ml = new ArrayList<CircleMeta>();
        for (Long cid : cidc) {
            // unique() returns null when no row matches, which sends control to the branch that
            // creates a new record.
            CircleMeta meta = (CircleMeta) dao.queryBuilder().where(CircleMetaDao.Properties.cid.eq(cid), new WhereCondition[0]).build().forCurrentThread().unique();
            if (null == meta) {
                // A new record takes its display fields from the Circle with the same cid; its
                // message fields stay null so the check below always fills them.
                Circle circle = (Circle) session.getCircleDao().queryBuilder().where(CircleDao.Properties.cid.eq(cid), new WhereCondition[0]).build().forCurrentThread().unique();
                meta = new CircleMeta();
                meta.setCid(cid);
                meta.setCircleName(circle.getCircleName());
                meta.setCircleLogo(circle.getCircleLogo());
                meta.setCircleType(circle.getCircleType());
                meta.setCircleFlag(circle.getCircleFlag());
            }

            // compareTo is at most zero when the stored id is older than or equal to the new one:
            // stored 40 against message 42 replaces the preview, an equal id also replaces it, and
            // a stored 50 keeps it.
            if (null == meta.getMessageMid() || 0 >= meta.getMessageMid().compareTo(message.getMid())) {
                meta.setMessageCreationTime(message.getCreationTime());
                meta.setMessageUname(message.getNick());
                meta.setMessageContent(message.getContent());
                meta.setMessageMid(message.getMid());
                meta.setMessageStatus(message.getStatus());
            }

            // Every record is collected, whether or not its preview changed.
            ml.add(meta);
        }

        // One transaction writes all records, replacing any existing row that has the same key.
        dao.insertOrReplaceInTx(ml);
    }

    public static void deleteByCid(DaoSession session, Long cid) {
        // The delete runs in the database without detaching any CircleMeta objects this session
        // has already loaded, so those in-memory objects remain.
        session.getCircleMetaDao().queryBuilder().where(CircleMetaDao.Properties.cid.eq(cid), new WhereCondition[0]).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public Timestamp getTimestamp() {
        // Returns the sync time, which is null unless it was set through the full constructor.
        return syncTime;
    }

    @Override
    public Long getRevision() {
        // Returns the sync id, which likewise stays null unless the full constructor set it.
        return syncId;
    }
}
