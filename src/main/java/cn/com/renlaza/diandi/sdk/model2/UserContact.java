/*
 * Holds one address-book contact entry: the same profile fields as User plus a custom alias, a cid
 * value and an ActiveState flag, stored by UserContactDao in the USER_CONTACT table. Like User, it
 * merges newer partial data through updateFrom, writes itself through the DAO passed in, and
 * exposes recordUpdateTime and recordExpires through the Timestamped methods.
 */
package cn.com.renlaza.diandi.sdk.model2;

import annotation.Exposed;
import app.model.ActiveState;
import app.model.Gender;

import java.sql.Timestamp;

/**
 * 通讯录联系人
 */
public class UserContact implements Timestamped {
	@Exposed
	private Long uid;// 记录唯一标识

	@Exposed
	private String name;// 用户名
	@Exposed
	private String nick;// 用户昵称

	@Exposed
	private String canopy;// 用户签章

	@Exposed
	private String email;// 用户邮箱
	@Exposed
	private String phone;// 用户手机

	@Exposed
	private String signature;// 用户个人签名
	@Exposed
	private String description;// 用户描述

	@Exposed
	private String avatar;// 用户头像
	@Exposed
	private Gender gender;// 用户性别

	@Exposed
	private Timestamp registerDate;// 用户登记日期

	@Exposed
	private String customContactNick;// 自定义联系人别名

	@Exposed
	private Long cid;

	/**
	 * Starts as ACTIVE only through the no-argument constructor; the full constructor overwrites
	 * it with whatever is passed, including null, which UserContactDao.readEntity passes when the
	 * FLAG column is NULL.
	 */
	@Exposed
	private ActiveState flag = ActiveState.ACTIVE;// 记录状态

	@Exposed
	private Timestamp infoUpdateTime;// 通讯人信息更新时间

	private Timestamp recordUpdateTime;// 当前记录更新时间

	private Long recordExpires;

	public UserContact() {
	}

	/**
	 * Parameter order follows the USER_CONTACT column order used by UserContactDao.readEntity,
	 * where customContactNick, cid and flag sit between registerDate and infoUpdateTime.
	 */
	public UserContact(Long uid, String name, String nick, String canopy, String email, String phone,
			String signature, String description, String avatar, Gender gender, Timestamp registerDate,
			String customContactNick, Long cid, ActiveState flag, Timestamp infoUpdateTime, Timestamp recordUpdateTime,
			Long recordExpires) {
		this.uid = uid;
		this.name = name;
		this.nick = nick;
		this.canopy = canopy;
		this.email = email;
		this.phone = phone;
		this.signature = signature;
		this.description = description;
		this.avatar = avatar;
		this.gender = gender;
		this.registerDate = registerDate;
		this.customContactNick = customContactNick;
		this.cid = cid;
		this.flag = flag;
		this.infoUpdateTime = infoUpdateTime;
		this.recordUpdateTime = recordUpdateTime;
		this.recordExpires = recordExpires;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getCanopy() {
		return canopy;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getSignature() {
		return signature;
	}

	public String getDescription() {
		return description;
	}

	public String getAvatar() {
		return avatar;
	}

	public Gender getGender() {
		return gender;
	}

	public Timestamp getRegisterDate() {
		return registerDate;
	}

	public String getCustomContactNick() {
		return customContactNick;
	}

	public Long getCid() {
		return cid;
	}

	public ActiveState getFlag() {
		return flag;
	}

	public void setFlag(ActiveState flag) {
		this.flag = flag;
	}

	public Timestamp getInfoUpdateTime() {
		return infoUpdateTime;
	}

	public Timestamp getRecordUpdateTime() {
		return recordUpdateTime;
	}

	public Long getRecordExpires() {
		return recordExpires;
	}

	/**
	 * Merges only the shared profile fields and infoUpdateTime, each only when non-null in
	 * contact. customContactNick, cid, flag, uid, registerDate and the record bookkeeping stay as
	 * they are, so a new flag has to be set with setFlag before this call or written separately.
	 * contact must not be null.
	 */
	public void updateFrom(do_.a_2<UserContact, Long> dao, UserContact contact) {
		if (contact.name != null) {
			this.name = contact.name;
		}

		if (contact.nick != null) {
			this.nick = contact.nick;
		}

		if (contact.canopy != null) {
			this.canopy = contact.canopy;
		}

		if (contact.email != null) {
			this.email = contact.email;
		}

		if (contact.phone != null) {
			this.phone = contact.phone;
		}

		if (contact.signature != null) {
			this.signature = contact.signature;
		}

		if (contact.description != null) {
			this.description = contact.description;
		}

		if (contact.avatar != null) {
			this.avatar = contact.avatar;
		}

		if (contact.gender != null) {
			this.gender = contact.gender;
		}

		if (contact.infoUpdateTime != null) {
			this.infoUpdateTime = contact.infoUpdateTime;
		}

		// Stores this merged instance via dao; the copy in contact is never written.
		dao.insertOrReplace(this);
	}

	@Override
	public Timestamp getTimestamp() {
		return this.recordUpdateTime;
	}

	@Override
	public Long getRevision() {
		return this.recordExpires;
	}

	/**
	 * Uses nick, or name when nick is null or empty; customContactNick is not consulted here.
	 */
	public String getDisplayName() {
		return (getNick() == null || getNick().isEmpty()) ? getName() : getNick();
	}
}
