/*
 * Represents one message in a circle, keyed by mid, cid and tidOnScreen and stored through
 * SugarRecordEx. The no-argument constructor places it in the Defaults.MESSAGE_DB database, and
 * messages convert to and from JSON with the Gson from GsonProvider. Outgoing messages name their
 * destinations in targetCids, a comma-separated id list that getCids turns back into numbers.
 * getContentObj parses the content string lazily into a cached MessageContent, which can also
 * replace contentType, and compareTo orders messages by mid.
 */
package cn.com.renlaza.diandi.sdk.model.message;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.basic.config.Defaults;
import cn.com.renlaza.diandi.sdk.basic.types.ContentType;
import cn.com.renlaza.diandi.sdk.basic.types.MessageFlag;
import cn.com.renlaza.diandi.sdk.basic.types.MessageTarget;
import cn.com.renlaza.diandi.sdk.basic.util.GsonProvider;
import cn.com.renlaza.diandi.sdk.model.SugarRecordEx;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.dsl.Constraint;
import com.orm.dsl.Ignore;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Saving a row whose mid, cid and tid_on_screen already exist in the table replaces the old row
 * instead of failing.
 */
@Constraint(values = "UNIQUE(mid, cid, tid_on_screen) ON CONFLICT REPLACE")
public class Message extends SugarRecordEx<Message> implements Comparable<Message>{

    private final static Gson  gson    = GsonProvider.getInstance().getGson();
	
	public final static int FORWARD = 1;

    @PK(order = 0)
    @Expose
    private Long mid;

    @PK(order = 1)
    @Expose
    private Long cid;

    @Expose
    private Long circleParentId;

    @Expose
    private Long uid = 0L;

    @Expose
    private Long tid = 0L;

    /**
     * tidOnScreen starts at 0, as uid and tid do. SQLite treats NULLs as distinct in a UNIQUE
     * constraint, so a null tid_on_screen would never trigger the replace above.
     */
    @PK(order = 2)
    @Expose
    private Long tidOnScreen = 0L;

    /**
     * In JSON the nick appears under the key uname, not nick.
     */
    @Expose
    @SerializedName(value = "uname")
    private String nick = "";

    @Expose
    private String content;

    @Expose
    private String image;

    @Expose
    private ContentType contentType;

    @Expose
    private Timestamp creationTime;

    @Expose
    private MessageFlag flag;

    @Expose
    private String targetCids;

    @Expose
    private MessageTarget target;
    
    @Expose
    private String syncMid;
    
    @Expose
    private Integer forward;

    public Message() {
    	super(Defaults.MESSAGE_DB);;
    }
    
    /**
     * Copies every persisted field, including tidOnScreen. contentObj is not copied, so the copy
     * parses its content again on its first getContentObj call.
     */
    public Message(Message msg) {
        this.mid = msg.mid;
        this.cid = msg.cid;
        this.circleParentId = msg.circleParentId;
        this.uid = msg.uid;
        this.tid = msg.tid;
        this.nick = msg.nick;
        this.content = msg.content;
        this.image = msg.image;
        this.contentType = msg.contentType;
        this.creationTime = msg.creationTime;
        this.flag = msg.flag;
        this.targetCids = msg.targetCids;
        this.target = msg.target;
        this.syncMid = msg.syncMid;
        this.forward = msg.forward;
        this.tidOnScreen = msg.tidOnScreen;
    }

    /**
     * cid must be non-null because toString is called on it. It goes only into targetCids, and the
     * cid field stays null.
     */
    public Message(Long cid, Long tid, String content, ContentType contentType) {
        this.targetCids = cid.toString();
        this.tid = tid;
        this.content = content;
        this.contentType = contentType;
    }

    public Message(List<Long> cid, Long tid, String content, ContentType contentType, MessageTarget messageTarget) {
        // Nulls in the list are dropped, so [3, null, 5] becomes "3,5" and an empty list gives an
        // empty string.
        this.targetCids = Joiner.on(",").skipNulls().join(cid);
        this.tid = tid;
        this.content = content;
        this.contentType = contentType;
        this.target = messageTarget;
    }

    public static Message fromString(String jsonStr) {
        return GsonProvider.getInstance().getGson().fromJson(jsonStr, Message.class);
    }

    @Override
    public String toString() {
        return GsonProvider.getInstance().getGson().toJson(this);
    }

    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getCircleParentId() {
        return circleParentId;
    }

    public void setCircleParentId(Long circleParentId) {
        this.circleParentId = circleParentId;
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

    public void setTidOnScreen(Long tidOnMessageManager) {
		this.tidOnScreen = tidOnMessageManager;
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

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public Timestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Timestamp creationTime) {
        this.creationTime = creationTime;
    }

    public MessageFlag getFlag() {
        return flag;
    }

    public void setFlag(MessageFlag flag) {
        this.flag = flag;
    }

    public String getTargetCids() {
        return targetCids;
    }

    public void setTargetCids(String targetCids) {
        this.targetCids = targetCids;
    }

    public String getSyncMid() {
        return syncMid;
    }

    public void setSyncMid(String syncMid) {
        this.syncMid = syncMid;
    }

    public MessageTarget getTarget() {
        return target;
    }

    public void setTarget(MessageTarget messageTarget) {
        this.target = messageTarget;
    }

    public Integer getForward() {
        return forward;
    }

    public void setForward(Integer forward) {
        this.forward = forward;
    }

    /**
     * Splits targetCids on commas and skips empty pieces, so "3,,5" gives [3, 5] and "" gives an
     * empty list. A null targetCids gives null rather than an empty list. A piece that is not a
     * number makes new Long throw NumberFormatException.
     */
    public List<Long> getCids() {
        List<Long> cids = new ArrayList<Long>();
        if (this.getTargetCids() != null) {
            for (String cid : this.getTargetCids().split(",")) {
                if (cid.length() > 0)
                    cids.add(new Long(cid));
            }
        } else
            cids = null;
        return cids;
    }




    @Ignore
    private MessageContent contentObj;
    
    /**
     * Orders by mid. A message with a null mid sorts before any message with a mid, every message
     * sorts after a null argument, and two null mids compare equal.
     */
    @Override
	public int compareTo(Message other) {
		if (other == null)
			return 1;

		if (this.getMid() == null && other.getMid() == null)
			return 0;

		if (this.getMid() == null && other.getMid() != null)
			return -1;
			
		if (other.getMid() == null)
			return 1;

		return this.getMid().compareTo(other.getMid());
	}  

	public MessageContent getContentObj() {
    	// Parsing runs only while nothing is cached and content is non-empty. Once parsing
    	// succeeds, a later setContent call does not clear the cache.
    	if(contentObj == null && !Strings.isNullOrEmpty(getContent())){
	    	try {
	    		// The parsed object goes through resolve(), and resolve's result is what gets
	    		// cached.
	    		contentObj = gson.fromJson(getContent(), MessageContent.class).resolve();
	    		// A content type found in the parsed object overrides the stored contentType
	    		// field, so calling this method can change what getContentType returns.
	    		if(contentObj != null && contentObj.getContentType() != null)
	    			contentType = contentObj.getContentType();
	    	} catch (Exception e) {
	    		// Any parse or resolve failure returns null and leaves the cache empty, so the
	    		// next call tries again.
	    		return null;
	    	}
    	}
    	
    	return contentObj;
    }
}
