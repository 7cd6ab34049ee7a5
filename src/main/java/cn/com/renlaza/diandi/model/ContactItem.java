/*
 * Holds one contact row for an indexed list: an id, a name with a derived section letter, a
 * subtitle and a set of state flags. Setting the name recomputes the letter. getTitle and getLabel
 * both return the name, so titling and labeling a row read the same text.
 */
package cn.com.renlaza.diandi.model;

import pinyin.PinyinConverter;

import java.util.regex.Pattern;

public class ContactItem implements Titled, Labeled {
    Long id;
    /**
     * Empty defaults keep getName and getLabel from returning null before setName runs.
     */
    String name = "";
    String subtitle = "";
    String letter = "";
    boolean checked = false;
    boolean hidden = false;
    boolean starred = false;
    boolean online = false;
    boolean verified = false;
    boolean muted = false;

    public ContactItem(Long id) {
        this.id = id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The name is stored exactly as given, including null or surrounding blanks; only the
        // letter computation trims it.
        this.name = name;
        // A null or blank-only name files the row under "#" and skips the pinyin lookup.
        if (name == null || "".equals(name.trim()))  {
            setLetter("#");
            return;
        }
        char firstChar = name.trim().charAt(0);

        // When the converter returns an array, the upper-cased first character of its first
        // reading becomes the letter. When it returns null, the character itself is tested: "bob"
        // gives "B", while "3x" gives "#".
        String[] pinyinStrArr = PinyinConverter.toPinyin(firstChar);
        if (pinyinStrArr == null) {
            // The pattern is compiled on every call, and it only checks whether the single first
            // character is an ASCII letter.
            Pattern pat = Pattern.compile("^[A-Za-z]+$");

            if (pat.matcher("" + firstChar).matches()) {
                setLetter(("" + firstChar).toUpperCase());
            } else {
                setLetter("#");
            }
        } else {
            setLetter(pinyinStrArr[0].substring(0, 1).toUpperCase());
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getLabel() {
        return getName();
    }
}
