/*
 * Holds one emoji row: a local row id, collection details, the emoji's id, remote and local URLs,
 * alt text, an animated flag, and two record fields served through Timestamped. Fields are filled
 * by the full constructor. setRowId is how EmojiDao writes back the key after insert.
 */
package cn.com.renlaza.diandi.sdk.model2;

import java.sql.Timestamp;

import annotation.Column;
import annotation.FieldName;

/**
 * Entity mapped to table "EMOJI".
 */
public class Emoji implements Timestamped {

    private Long rowId;
    @Column
    private Integer collectionId;
    @Column
    private String collection;
    @Column
    private String collectionLogo;
    @Column
    @FieldName(name = "id")
    private Integer emojiId;
    @Column
    private String url;
    @Column
    private String localUrl;
    @Column
    private String alt;
    @Column
    private Boolean animated;
    private Timestamp recordUpdateTime;
    private Long recordExpires;

    /**
     * Evaluates to 4 × 1800 × 1000 = 7,200,000, and the L suffix keeps the product a long. It is
     * public, static and not final, so any code can change it.
     */
    public static Long cacheExpiry = 4 * 1800 * 1000L;

    public Emoji() {
    }

    public Emoji(Long rowId, Integer collectionId, String collection, String collectionLogo, Integer emojiId, String url, String localUrl, String alt, Boolean animated, Timestamp recordUpdateTime, Long recordExpires) {
        this.rowId = rowId;
        this.collectionId = collectionId;
        this.collection = collection;
        this.collectionLogo = collectionLogo;
        this.emojiId = emojiId;
        this.url = url;
        this.localUrl = localUrl;
        this.alt = alt;
        this.animated = animated;
        this.recordUpdateTime = recordUpdateTime;
        this.recordExpires = recordExpires;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Integer getCollectionId() {
        return collectionId;
    }

    public String getCollection() {
        return collection;
    }

    public String getCollectionLogo() {
        return collectionLogo;
    }

    public Integer getEmojiId() {
        return emojiId;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getAlt() {
        return alt;
    }

    public Boolean getAnimated() {
        return animated;
    }

    public Timestamp getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public void setRecordUpdateTime(Timestamp recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }

    public Long getRecordExpires() {
        return recordExpires;
    }

    public void setRecordExpires(Long recordExpires) {
        this.recordExpires = recordExpires;
    }

    @Override
    public Timestamp getTimestamp() {
        // For Timestamped, the timestamp is recordUpdateTime and the revision below is
        // recordExpires.
        return recordUpdateTime;
    }

    @Override
    public Long getRevision() {
        return recordExpires;
    }
}
