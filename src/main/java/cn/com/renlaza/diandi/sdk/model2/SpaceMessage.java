/*
 * Holds one space message as stored locally and as exchanged in JSON; only the @Expose fields take
 * part in Gson serialization. The content field holds JSON that getParsedContent decodes into a
 * MessageContent and caches, and this can also overwrite contentType. The static helpers delete
 * rows through the SpaceMessageDao query builder by mid, by cid and mid, or by a cid found in the
 * comma-separated target list. Ordering uses mid, with null mids first.
 */
package cn.com.renlaza.diandi.sdk.model2;

import api.GsonHolder;

import app.model.MessageScope;
import app.model.MessageType;
import app.model.NotificationType;
import app.model.ValidityState;

import com.google.gson.Gson;

import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import de.greenrobot.dao.query.WhereCondition;

import com.google.common.base.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SpaceMessage implements Timestamped, Comparable {

    /**
     * One shared Gson from GsonHolder, used to decode the content field.
     */
    private static final Gson jsonCodec
        = GsonHolder.getInstance().getGson();
    
    /**
     * Casts the argument, so comparing with an object that is not a SpaceMessage throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareByMid((SpaceMessage) another);
    }

    /**
     * Local row key, not exposed to Gson.
     */
    private Long id;
    @Expose
    private Long mid;
    /**
     * Defaults of 0 and an empty nick apply to the no-argument constructor, which Gson uses, so a
     * JSON field that is missing keeps these values.
     */
    @Expose
    private Long cid = 0L;
    @Expose
    private Long uid = 0L;
    /**
     * The JSON key is uname, not nick.
     */
    @Expose
    @SerializedName(value = "uname")
    private String nick = "";
    // 发送的消息内容,json序列化
    @Expose
    private String content;
    @Expose
    private Timestamp creationTime;
    @Expose
    private NotificationType flag;
    /**
     * Comma-separated list of cids, split by getTargetCidList and matched by deleteByTargetCid.
     */
    @Expose
    private String targetCids;
    @Expose
    private MessageScope target;
    @Expose
    private String syncMid;
    @Expose
    private Integer forward;
    @Expose
    private MessageType contentType;
    @Expose
    private ValidityState status;
    private Timestamp recordUpdateTime;
    private Long recordExpires;
    
    /**
     * Cache filled by getParsedContent; not exposed, so it is never serialized.
     */
    private MessageContent parsedContent;

    public SpaceMessage() {}

    /**
     * Full constructor with every field, including the local id and the record fields.
     */
    public SpaceMessage(Long id, Long mid, Long cid, Long uid,
                        String nick, String content,
                        MessageType contentType, Timestamp creationTime, NotificationType flag,
                        String targetCids, MessageScope target, String syncMid,
                        Integer forward, ValidityState status,
                        Timestamp recordUpdateTime, Long recordExpires) {
        super();
        this.id = id;
        this.mid = mid;
        this.cid = cid;
        this.uid = uid;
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
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getMid() {
        return mid;
    }

    public Long getCid() {
        return cid;
    }
    
    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }
    
    public String getContent() {
        return content;
    }
    
    public MessageType getContentType() {
        return this.contentType;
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
    
    public void setTargetCids(String targetCids) {
        this.targetCids = targetCids;
    }

    public MessageScope getTarget() {
        return target;
    }

    public String getSyncMid() {
        return syncMid;
    }

    public Integer getForward() {
        return forward;
    }

    public ValidityState getStatus() {
        return status;
    }
    
    public Timestamp getRecordUpdateTime() {
        return recordUpdateTime;
    }
    
    public Long getRecordExpires() {
        return recordExpires;
    }
    
    /**
     * Splits targetCids on commas and skips empty pieces, so ",3,,7" gives [3, 7]. A piece with
     * spaces or non-digits, such as " 7", makes Long.valueOf throw NumberFormatException.
     */
    public List<Long> getTargetCidList() {
        List<Long> cidList = new ArrayList<Long>();
        if (this.getTargetCids() != null) {
            String[] cidArray = this.getTargetCids().split(",");
            for (String cidString : cidArray) {
                if (cidString.length() > 0) {
                    cidList.add(Long.valueOf(cidString));
                }                
            }
        } else {
            // A null list means no target string at all, while an empty string gives an empty
            // list.
            cidList = null;
        }
        return cidList;
    }
    
    public MessageContent getParsedContent() {
        MessageContent parsedContent = null;
        // Decodes only when nothing is cached and content is non-empty; otherwise it returns the
        // cache, which is null for empty content.
        if (this.parsedContent == null && !Strings.isNullOrEmpty(this.getContent())) {
            try {
                parsedContent = jsonCodec
                        .fromJson(this.getContent(), MessageContent.class)
                            .normalize();
                this.parsedContent = parsedContent;
                // Parsing updates contentType from the decoded type, so getContentType can change
                // after this call.
                if (parsedContent != null && parsedContent.getType() != null) {
                    this.contentType = parsedContent.getType();
                }
            } catch (Exception e) {
                // A failed parse is not cached, so each later call tries to decode again.
                return null;
            }
        } else {
            parsedContent = this.parsedContent;
        }
        return parsedContent;
    }
    
    public static SpaceMessage fromJson(String json) {
        return GsonHolder.getInstance()
                .getGson()
                    .fromJson(json, SpaceMessage.class);
    }
    
    public static void deleteByMid(DaoSession daoSession, Long mid) {
        daoSession
        .getSpaceMessageDao()
            .queryBuilder()
                .where(SpaceMessageDao.Properties.mid.eq(mid))
            .buildDelete()
            .forCurrentThread()
        .executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * Both conditions must match, so a mid stored under another cid is kept.
     */
    public static void deleteByCidAndMid(DaoSession daoSession, Long cid, Long mid) {
        
        daoSession
        .getSpaceMessageDao()
            .queryBuilder()
                .where(SpaceMessageDao.Properties.mid.eq(mid), SpaceMessageDao.Properties.cid.eq(cid))
            .buildDelete()
            .forCurrentThread()
        .executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * Wrapping the trimmed list in commas lets the first and last items match and keeps 4 from
     * matching 42. TRIM removes only the outer spaces, so an item written as ", 42" does not
     * match.
     */
    public static void deleteByTargetCid(DaoSession daoSession, Long cid) {
        // %d is a String.format placeholder and %% becomes a LIKE wildcard. For example, cid 42 gives
        // (',' || TRIM(target_cids) || ',') like "%,42,%", and a null cid formats as null.
        String sql = " (',' || TRIM(target_cids) || ',') like \"%%,%d,%%\"";
        sql = String.format(sql, cid);
        daoSession
        .getSpaceMessageDao()
            .queryBuilder()
                .where(
                    new WhereCondition.StringCondition(sql)
                )
            .buildDelete()
            .forCurrentThread()
        .executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * Gives a negative, zero or positive result. A null argument ranks below this message, and a
     * null mid ranks below any real mid; for example, a null mid compared with mid 5 gives -1.
     */
    public int compareByMid(SpaceMessage message) {        
        if (message == null) {
            return 1;
        }
        
        if (this.getMid() == null && message.getMid() == null) {
            return 0;
        }
        
        if (this.getMid() == null && message.getMid() != null) {
            return -1;
        }

        if (message.getMid() == null) {
            return 1;
        }

        return this.getMid().compareTo(message.getMid());
    }
    
    @Override
    public Timestamp getTimestamp() {
        return recordUpdateTime;
    }

    @Override
    public Long getRevision() {
        // Returns recordExpires as the revision value.
        return recordExpires;
    }
    
}
