/*
 * Holds one selectable user row: a user id, an optional contact id, a name with its section
 * letter, a remark, an avatar and the flags for selected, marked and starred. setName keeps the
 * letter in step with the name. getTitle and getLabel both return the name.
 */
package cn.com.renlaza.diandi.model;

import pinyin.PinyinConverter;

import java.util.regex.Pattern;

public class UserItem implements Titled, Labeled {
    Long userId;
    Long contactId;
    String name = "";
    /**
     * Unlike name, the remark starts as null rather than "", so readers must handle null until
     * setRemark runs.
     */
    String remark = null;
    String letter = "";
    String avatar = "";
    boolean selected = false;
    boolean marked = false;
    boolean starred = false;

    public UserItem(Long userId) {
        this.userId = userId;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The raw name is stored first, so getName returns exactly what was passed even when the
        // letter falls back to "#".
        this.name = name;
        // A null or blank-only name is indexed under "#".
        if (name == null || "".equals(name.trim()))  {
            setLetter("#");
            return;
        }
        char firstChar = name.trim().charAt(0);

        // A pinyin reading gives its first letter upper-cased ("z..." becomes "Z"). With no
        // reading, an ASCII letter is upper-cased and any other character, such as a digit or an
        // emoji, becomes "#".
        String[] pinyinStrArr = PinyinConverter.toPinyin(firstChar);
        if (pinyinStrArr == null) {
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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
