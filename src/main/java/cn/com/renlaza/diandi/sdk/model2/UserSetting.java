/*
 * Holds one user's settings row: notification, quiet-period, discovery and upload flags keyed by
 * uid, plus two record fields giving when the row was stored and how long it stays valid. Gson's
 * @Expose marks the settings fields, and the two record fields carry no @Expose. As a Timestamped,
 * it reports recordUpdateTime and recordExpires, which DatabaseUtil.anyExpired adds together to
 * judge staleness. UserSettingDao reads and writes every field by column position.
 */
package cn.com.renlaza.diandi.sdk.model2;

import java.sql.Timestamp;

import com.google.gson.annotations.Expose;

public class UserSetting implements Timestamped {

    @Expose
    private Long uid;

    @Expose
    private Boolean messageSystemNotification;

    @Expose
    private Boolean messageMusic;

    @Expose
    private String messageMusicType;

    @Expose
    private Boolean messageVibrate;

    @Expose
    private Boolean messageLed;

    @Expose
    private Boolean messageBlock;

    /**
     * The start and end of the block period are kept as free text; nothing in this class checks
     * their format.
     */
    @Expose
    private String messageBlockStart;

    @Expose
    private String messageBlockEnd;

    @Expose
    private Boolean findByPhone;

    @Expose
    private Boolean findByEmail;

    @Expose
    private Boolean verifyBeforeAddContact;

    @Expose
    private Boolean uploadOriginPicture;

    @Expose
    private Boolean uploadUnderCellular;

    /**
     * Stored as a long column through TimestampConverter. It is read back by getTimestamp.
     */
    private Timestamp recordUpdateTime;

    /**
     * anyExpired adds this to recordUpdateTime's millis, so it acts as a lifetime in milliseconds.
     * For example, 1000 plus 60000 makes the row stale from time 61000 on.
     */
    private Long recordExpires;

    /**
     * Leaves every field null. anyExpired treats such a record as expired.
     */
    public UserSetting() {
    }

    /**
     * The parameter order follows column positions 0 to 15, which is the order
     * UserSettingDao.readEntity passes them.
     */
    public UserSetting(Long uid, Boolean messageSystemNotification, Boolean messageMusic, String messageMusicType,
                       Boolean messageVibrate, Boolean messageLed, Boolean messageBlock, String messageBlockStart,
                       String messageBlockEnd, Boolean findByPhone, Boolean findByEmail,
                       Boolean verifyBeforeAddContact, Boolean uploadOriginPicture, Boolean uploadUnderCellular,
                       Timestamp recordUpdateTime, Long recordExpires) {
        this.uid = uid;
        this.messageSystemNotification = messageSystemNotification;
        this.messageMusic = messageMusic;
        this.messageMusicType = messageMusicType;
        this.messageVibrate = messageVibrate;
        this.messageLed = messageLed;
        this.messageBlock = messageBlock;
        this.messageBlockStart = messageBlockStart;
        this.messageBlockEnd = messageBlockEnd;
        this.findByPhone = findByPhone;
        this.findByEmail = findByEmail;
        this.verifyBeforeAddContact = verifyBeforeAddContact;
        this.uploadOriginPicture = uploadOriginPicture;
        this.uploadUnderCellular = uploadUnderCellular;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getUid() {
        return uid;
    }

    /**
     * Called by UserSettingDao after an insert to store the assigned rowid.
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Boolean getMessageSystemNotification() {
        return messageSystemNotification;
    }

    public void setMessageSystemNotification(Boolean messageSystemNotification) {
        this.messageSystemNotification = messageSystemNotification;
    }

    public Boolean getMessageMusic() {
        return messageMusic;
    }

    public void setMessageMusic(Boolean messageMusic) {
        this.messageMusic = messageMusic;
    }

    /**
     * This field has no setter, and neither do several others, so they can only be set through the
     * full constructor.
     */
    public String getMessageMusicType() {
        return messageMusicType;
    }

    public Boolean getMessageVibrate() {
        return messageVibrate;
    }

    public void setMessageVibrate(Boolean messageVibrate) {
        this.messageVibrate = messageVibrate;
    }

    public Boolean getMessageLed() {
        return messageLed;
    }

    public Boolean getMessageBlock() {
        return messageBlock;
    }

    public void setMessageBlock(Boolean messageBlock) {
        this.messageBlock = messageBlock;
    }

    public String getMessageBlockStart() {
        return messageBlockStart;
    }

    public String getMessageBlockEnd() {
        return messageBlockEnd;
    }

    public Boolean getFindByPhone() {
        return findByPhone;
    }

    public void setFindByPhone(Boolean findByPhone) {
        this.findByPhone = findByPhone;
    }

    public Boolean getFindByEmail() {
        return findByEmail;
    }

    public Boolean getVerifyBeforeAddContact() {
        return verifyBeforeAddContact;
    }

    public Boolean getUploadOriginPicture() {
        return uploadOriginPicture;
    }

    public Boolean getUploadUnderCellular() {
        return uploadUnderCellular;
    }

    public Timestamp getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public Long getRecordExpires() {
        return recordExpires;
    }

    @Override
    public Timestamp getTimestamp() {
        return recordUpdateTime;
    }

    @Override
    public Long getRevision() {
        return recordExpires;
    }
}
