/*
 * Stored per-circle metadata keyed by cid, holding a current tid, the last publish and share
 * times, and an unread value marked @Ignore. The update methods set a time and return the same
 * object, so updateLastPublishTime(t).save() both sets and stores it. save also stamps
 * lastUpdateTime.
 */
package cn.com.renlaza.diandi.sdk.model.circle;

import cn.com.renlaza.diandi.sdk.basic.annotations.PK;
import cn.com.renlaza.diandi.sdk.model.SugarRecordEx;
import cn.com.renlaza.diandi.sdk.model.message.Unread;

import com.orm.dsl.Ignore;
import com.orm.dsl.Unique;

import java.sql.Timestamp;

public class CircleMeta extends SugarRecordEx<CircleMeta>{
	
	@PK
	@Unique
	private Long cid;
	
	private Long currentTid;
	
	private Timestamp lastPublishTime;
	
	private Timestamp lastShareTime;
	
	@Ignore
	private Unread unread;
	
	public CircleMeta(){}
	
	/**
	 * Starts currentTid at 0, whereas the no-arg constructor leaves both cid and currentTid null.
	 */
	public CircleMeta(Long cid){
		this.cid = cid;
		this.currentTid = 0l;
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
	
	public Unread getUnread() {
		return unread;
	}

	public void setUnread(Unread unread) {
		this.unread = unread;
	}
	
	public CircleMeta updateLastPublishTime(Timestamp lastPublishTime) {
		this.setLastPublishTime(lastPublishTime);
		return this;
	}

	public CircleMeta updateLastShareTime(Timestamp lastShareTime) {
		this.setLastShareTime(lastShareTime);
		return this;
	}

}
