/*
 * Describes one dialing-code entry with a pinyin key, a dial code and a country name. The @Mapped
 * fields are filled by the data mapper. The section letter is derived from the pinyin on first
 * request and cached. getTitle and getLabel both return the country name.
 */
package cn.com.renlaza.diandi.model;

import android.text.TextUtils;

import data.Mapped;
import pinyin.PinyinConverter;

import java.util.regex.Pattern;

public class CountryCode implements Titled, Labeled {
    @Mapped
    String pinyin = "";
    @Mapped
    String dial_code = "";
    @Mapped
    String country_name_zh = "";
    String sectionLetter = "";
    boolean top = false;

    /**
     * "86" becomes "+ 86". An empty or null code is returned unchanged, so no lone "+ " is ever
     * shown.
     */
    public String getFormattedDialCode() {
        return TextUtils.isEmpty(dial_code) ? dial_code : "+ " + dial_code;
    }

    public String getDialCode() {
        return dial_code;
    }

    public String getCountryName() {
        return country_name_zh;
    }

    /**
     * A non-empty cached letter short-circuits the lookup. The derivation below therefore runs at
     * most once per object unless setSectionLetter clears the cache.
     */
    public String getSectionLetter() {
        if (!TextUtils.isEmpty(sectionLetter))
            return sectionLetter;

        // A missing pinyin key caches "#" and returns it.
        if (TextUtils.isEmpty(pinyin)) {
            setSectionLetter("#");
            return sectionLetter;
        }

        char firstChar = pinyin.trim().charAt(0);

        // This follows the same rule as the name-based rows: a pinyin reading gives its first
        // letter upper-cased, a bare ASCII letter is upper-cased, and anything else becomes "#".
        String[] pinyinStrArr = PinyinConverter.toPinyin(firstChar);
        if (pinyinStrArr == null) {
            Pattern pat = Pattern.compile("^[A-Za-z]+$");

            if (pat.matcher("" + firstChar).matches()) {
                setSectionLetter(("" + firstChar).toUpperCase());
            } else {
                setSectionLetter("#");
            }
        } else {
            setSectionLetter(pinyinStrArr[0].substring(0, 1).toUpperCase());
        }
        return sectionLetter;
    }

    public void setSectionLetter(String sectionLetter) {
        this.sectionLetter = sectionLetter;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public String getTitle() {
        return getCountryName();
    }

    @Override
    public String getLabel() {
        return getCountryName();
    }
}
