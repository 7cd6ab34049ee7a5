/*
 * Holds one chat message as it moves between JSON and a local SQLCipher table: exposed fields
 * carry the wire data, while recordId, recordUpdateTime and recordExpires describe the stored row
 * and are filled through the 19-argument constructor. The body is a JSON string in content, parsed
 * lazily into a cached MessageContent that can overwrite contentType. Static helpers load rows
 * matching a cid and mid through a DaoSession, set status or localStatus to Expired, and write
 * them back in one transaction. Ordering compares by mid, with a missing mid sorting first.
 */
package cn.com.renlaza.diandi.sdk.model2;

import api.GsonHolder;

import app.model.MessageScope;
import app.model.MessageType;
import app.model.NotificationType;
import app.model.ValidityState;

import com.google.gson.Gson;

import cn.com.renlaza.diandi.sdk.model.message.MessageContent;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Natural ordering looks at mid only, so two different messages with equal mid compare as 0.
 */
public class Message implements Timestamped, Comparable
{
    private static final Gson serializer = GsonHolder.getInstance().getGson();

    /**
     * Gson builds objects through the no-arg constructor, so these defaults remain when incoming
     * JSON omits the keys; an explicit JSON null still overrides them.
     */
    @Expose private Long uid = 0L;
    @Expose private Long tid = 0L;
    /**
     * The JSON key is uname, while Java code and the database column use nick.
     */
    @Expose @SerializedName( value = "uname" ) private String nick = "";

    @Expose private Long mid;
    @Expose private Long cid;
    @Expose private Long tidOnScreen;
    @Expose private String content;
    @Expose private MessageType contentType;
    @Expose private Timestamp creationTime;
    @Expose private NotificationType flag;
    /**
     * Recipient cids joined with commas, for example "3,7"; getTargetCidList parses this back.
     */
    @Expose private String targetCids;
    @Expose private MessageScope target;
    @Expose private String syncMid;
    @Expose private Integer forward;

    /**
     * Both start Valid; expireRemote changes status, and expireLocal or markLocalExpiredIfStored
     * change localStatus.
     */
    @Expose private ValidityState status = ValidityState.Valid;
    @Expose private ValidityState localStatus = ValidityState.Valid;

    private Long recordId;
    private Timestamp recordUpdateTime;
    private Long recordExpires;


    @Override
    public int compareTo(Object another)
    {
        // An argument that is not a Message throws ClassCastException; null passes through to
        // compareMid, which returns 1.
        return compareMid((Message)another);
    }

    public Message() {
    }

    /**
     * Copies every exposed field; recordId, recordUpdateTime, recordExpires and the cached parsed
     * content stay null in the copy.
     */
    public Message(Message another)
    {
        mid = another.mid;
        cid = another.cid;
        uid = another.uid;
        tid = another.tid;
        tidOnScreen = another.tidOnScreen;
        nick = another.nick;
        content = another.content;
        contentType = another.contentType;
        creationTime = another.creationTime;
        flag = another.flag;
        targetCids = another.targetCids;
        target = another.target;
        syncMid = another.syncMid;
        forward = another.forward;
        status = another.status;
        localStatus = another.localStatus;
    }

    /**
     * Parameter order matches the MESSAGE column order that MessageDao.readEntity relies on. Each
     * argument is assigned as given, so a null status or localStatus replaces the Valid default.
     */
    public Message(Long recordId, Long mid, Long cid, Long uid, Long tid, Long tidOnScreen, String nick, String content, MessageType contentType, Timestamp creationTime, NotificationType flag, String targetCids, MessageScope target, String syncMid, Integer forward, ValidityState status, ValidityState localStatus, Timestamp recordUpdateTime, Long recordExpires)
    {
        this.recordId = recordId;
        this.mid = mid;
        this.cid = cid;
        this.uid = uid;
        this.tid = tid;
        this.tidOnScreen = tidOnScreen;
        this.nick = nick;
        this.content = content;
        this.contentType = contentType;
        this.creationTime = creationTime;
        this.flag = flag;
        this.targetCids = targetCids;
        this.target = target;
        this.syncMid = syncMid;
        this.forward = forward;
        this.status = status;
        this.localStatus = localStatus;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    /**
     * Builds an outgoing message: mid, cid and creationTime stay null, uid stays 0 and both states
     * stay Valid. Null ids are dropped, so [3, null, 7] becomes "3,7" and an empty list becomes
     * ""; a null list makes Joiner throw NullPointerException.
     */
    public Message(List<Long> toCids, Long tid, String content, MessageType contentType, MessageScope target)
    {
        this.targetCids = Joiner.on(",").skipNulls().join(toCids);
        this.tid = tid;
        this.content = content;
        this.contentType = contentType;
        this.target = target;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Long getMid() {
        return mid;
    }

    public Long getCid() {
        return cid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public Long getTidOnScreen() {
        return tidOnScreen;
    }

    public void setTidOnScreen(Long tidOnScreen) {
        this.tidOnScreen = tidOnScreen;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public MessageType getContentType() {
        return contentType;
    }

    public Timestamp getCreationTime() {
        return creationTime;
    }

    public NotificationType getFlag() {
        return flag;
    }

    public String getTargetCids() {
        return targetCids;
    }

    public MessageScope getTarget() {
        return target;
    }

    public String getSyncMid() {
        return syncMid;
    }

    public void setSyncMid(String syncMid) {
        this.syncMid = syncMid;
    }

    public Integer getForward() {
        return forward;
    }

    public void setForward(Integer forward) {
        this.forward = forward;
    }

    public ValidityState getStatus() {
        return status;
    }

    public void setStatus(ValidityState status) {
        this.status = status;
    }

    public ValidityState getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(ValidityState localStatus) {
        this.localStatus = localStatus;
    }

    public Timestamp getUpdateTime() { return recordUpdateTime; }

    // Timestamped interface
    @Override
    public Timestamp getTimestamp() {
        return getUpdateTime();
    }

    public Long getExpireTime() { return recordExpires; }

    // Timestamped interface
    @Override
    public Long getRevision() {
        return getExpireTime();
    }

    /**
     * A null targetCids returns null rather than an empty list. Empty pieces are skipped, so
     * "3,,7" gives [3, 7] and "" gives []. A piece that is not a plain decimal long, such as " 7",
     * makes Long.valueOf throw NumberFormatException.
     */
    public List<Long> getTargetCidList()
    {
        List<Long> returnVal = new ArrayList<>();
        if (getTargetCids() != null)
        {
            for (String cidText : getTargetCids().split(","))
            {
                if (cidText.length() > 0)
                {
                    returnVal.add(Long.valueOf(cidText));
                }
            }
        }
        else
        {
            returnVal = null;
        }
        return returnVal;
    }

    private MessageContent cachedContent;
    /**
     * Null or empty content returns null. Any exception during parsing or normalizing also returns
     * null and leaves the cache empty, so the next call parses again. A parsed non-null type
     * replaces contentType, and that value is what MessageDao stores.
     */
    public MessageContent getMessageContent() {
        if (cachedContent == null && !Strings.isNullOrEmpty(getContent())) {
            try {
                cachedContent = serializer.fromJson(getContent(), MessageContent.class).normalize();
                if (cachedContent != null && cachedContent.getType() != null) {
                    contentType = cachedContent.getType();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return cachedContent;
    }

    public static Message fromJson( String json )
    {
        return GsonHolder.getInstance().getGson().fromJson(json, Message.class);
    }

    /**
     * Finds any stored row with this mid whose localStatus is already Expired, whatever its cid.
     * It copies that state into this object only and writes nothing back.
     */
    public void markLocalExpiredIfStored(final DaoSession session) {
        long count = session.getMessageDao().queryBuilder()
            .where(MessageDao.Properties.Mid.eq(this.mid)
            , MessageDao.Properties.LocalStatus.eq(ValidityState.Expired)
            )
            .buildCount().forCurrentThread().count();
        if(count > 0) {
            this.localStatus = ValidityState.Expired;
        }
    }

    /**
     * The loaded rows keep their recordId, so insertOrReplaceInTx overwrites those same rows
     * instead of adding new ones. When no row matches, the table is left as it was.
     */
    public static void expireLocal(final DaoSession session, Long cid, Long mid)
    {
        List<Message> messages = session.getMessageDao().queryBuilder()
            .where(MessageDao.Properties.Cid.eq(cid)
            , MessageDao.Properties.Mid.eq(mid)
            )
            .build().forCurrentThread().list();
        for(Message message : messages) {
            message.setLocalStatus(ValidityState.Expired);
        }
        session.getMessageDao().insertOrReplaceInTx(messages);
    }

    /**
     * Works like expireLocal but sets status, and leaves each stored localStatus unchanged.
     */
    public static void expireRemote(final DaoSession session, Long cid, Long mid)
    {
        List<Message> messages = session.getMessageDao().queryBuilder()
            .where(MessageDao.Properties.Cid.eq(cid)
            , MessageDao.Properties.Mid.eq(mid)
            )
            .build().forCurrentThread().list();
        for(Message message : messages) {
            message.setStatus(ValidityState.Expired);
        }
        session.getMessageDao().insertOrReplaceInTx(messages);
    }

    /**
     * Compare message mid.
     * @param other The object to be compared.
     * @return A negative integer, zero, or a positive integer as this message's mid is less than, equal to, or greater than the specified message's mid; a missing mid sorts first.
     */
    public int compareMid(Message other)
    {
        // Worked cases: a null other gives 1; both mids null give 0; this null against 5 gives -1;
        // this 5 against null gives 1; 3 against 5 gives a negative value from Long.compareTo.
        return other == null ? 1
                : ((this.getMid() == null && other.getMid() == null) ? 0
                : ((this.getMid() == null && other.getMid() != null) ? -1
                : (other.getMid() == null ? 1 : this.getMid().compareTo(other.getMid())))
        );
    }

    @Override
    public String toString()
    {
        // The fields that appear depend on how the shared GsonHolder instance is configured.
        return GsonHolder.getInstance().getGson().toJson(this);
    }
}
