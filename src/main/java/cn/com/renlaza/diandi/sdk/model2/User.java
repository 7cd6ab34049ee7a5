/*
 * Holds one user's profile as a mutable entity that UserDao writes to and reads from the USER
 * table, one field per column. The @Exposed fields are the profile itself, while recordUpdateTime
 * and recordExpires are record bookkeeping served through the Timestamped methods. updateFrom
 * merges the non-null fields of another copy into this one and then writes this instance through
 * the DAO it is given, so the merge and the store happen in one call.
 */
package cn.com.renlaza.diandi.sdk.model2;

import annotation.Exposed;
import app.model.Gender;

import java.sql.Timestamp;

public class User implements Timestamped {
    @Exposed
    private Long uid;// uid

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
    private Timestamp infoUpdateTime;

    private Timestamp recordUpdateTime;// 当前记录更新时间

    private Long recordExpires;

    public User() {
    }

    /**
     * Assigns every field exactly as given, nulls included, with no checks; UserDao.readEntity
     * passes its cursor values in this parameter order, so any reordering here must be matched
     * there.
     */
    public User(Long uid, String name, String nick, String canopy, String email, String phone, String signature,
                String description, String avatar, Gender gender, Timestamp registerDate, Timestamp infoUpdateTime,
                Timestamp recordUpdateTime, Long recordExpires) {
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
        this.infoUpdateTime = infoUpdateTime;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getUid() {
        return uid;
    }

    /**
     * UserDao.updateKeyAfterInsert calls this to store the row id assigned on insert when uid was
     * null.
     */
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

    public void setPhone(String phone) {
        this.phone = phone;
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
     * Copies each non-null profile field from user onto this instance and leaves a field unchanged
     * where user holds null, so a partial copy can be merged; an empty string is not null and does
     * overwrite. For example, with this.nick "Ann", a null user.nick keeps "Ann" while user.nick
     * "" clears it. uid, registerDate, recordUpdateTime and recordExpires are never copied, and
     * user must not be null.
     */
    public void updateFrom(do_.a_2<User, Long> dao, User user) {
        if (user.name != null) {
            this.name = user.name;
        }

        if (user.nick != null) {
            this.nick = user.nick;
        }

        if (user.canopy != null) {
            this.canopy = user.canopy;
        }

        if (user.email != null) {
            this.email = user.email;
        }

        if (user.phone != null) {
            this.phone = user.phone;
        }

        if (user.signature != null) {
            this.signature = user.signature;
        }

        if (user.description != null) {
            this.description = user.description;
        }

        if (user.avatar != null) {
            this.avatar = user.avatar;
        }

        if (user.gender != null) {
            this.gender = user.gender;
        }

        if (user.infoUpdateTime != null) {
            this.infoUpdateTime = user.infoUpdateTime;
        }

        // Writes the merged state of this instance, not of user, through dao.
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
     * Falls back to name when nick is null or empty; for nick "" and name "bob" this returns
     * "bob".
     */
    public String getDisplayName() {
        return (getNick() == null || getNick().isEmpty()) ? getName() : getNick();
    }
}
