/*
 * Orders Titled items by title for Chinese-aware sorting: null titles come first, then trimmed
 * titles are compared character by character. Identical characters are skipped; two characters
 * with pinyin readings compare by their first reading, and otherwise letters and digits compare as
 * themselves, case-insensitively, while any other character counts as a space. When one title is a
 * prefix of the other, the shorter sorts first.
 */
package cn.com.renlaza.diandi.utilities;

import cn.com.renlaza.diandi.model.Titled;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinComparator implements Comparator
{

    @Override
    public int compare(Object arg0, Object arg1)
    {
        // Both arguments must be Titled; anything else fails the cast with ClassCastException.
        return compareNames((Titled) arg0, (Titled) arg1);
    }

    /**
     * Returns the first array entry, or null when PinyinHelper.toHanyuPinyinStringArray returns null.
     */
    private String pinyinInitial(char ch)
    {
        String[] pinyins_zh = PinyinHelper.toHanyuPinyinStringArray(ch);
        return pinyins_zh == null ? null : pinyins_zh[0];
    }

    public int compareNames(Titled o1, Titled o2)
    {
        // Two null titles are equal; a single null sorts before any non-null title.
        if (o1.getTitle() == null)
        {
            return (o2.getTitle() == null) ? 0 : -1;
        }
        if (o2.getTitle() == null)
        {
            return 1;
        }
        String name1 = o1.getTitle().trim();
        String name2 = o2.getTitle().trim();
        for (int i = 0; i < name1.length() && i < name2.length(); i++)
        {
            char ch1 = name1.charAt(i);
            char ch2 = name2.charAt(i);
            if (ch1 == ch2)
            {
                continue;
            }
            String pinyin_zh1 = pinyinInitial((char) ch1);
            String pinyin_zh2 = pinyinInitial((char) ch2);
            if (pinyin_zh1 != null && pinyin_zh2 != null)
            {
                // Different characters that share the same first reading count as equal and the
                // scan moves on.
                if (pinyin_zh1.equals(pinyin_zh2))
                {
                    continue;
                }
                else
                {
                    return pinyin_zh1.compareTo(pinyin_zh2);
                }
            }
            else
            {
                // Characters without a pinyin reading: letters and digits compare as themselves, others as a blank
                String str1 = String.valueOf((char) ch1);
                String str2 = String.valueOf((char) ch2);
                String regEx = "^[A-Za-z\\d]+$";
                Pattern p = Pattern.compile(regEx);
                Matcher m1 = p.matcher(str1);
                Matcher m2 = p.matcher(str2);

                if (!m1.matches())
                {
                    str1 = " ";
                }
                if (!m2.matches())
                {
                    str2 = " ";
                }

                // A character with a reading keeps it, so a Chinese character compares against a
                // letter by its reading string; a space sorts below letters, digits and readings.
                if (pinyin_zh1 == null)
                {
                    pinyin_zh1 = str1;
                }
                if (pinyin_zh2 == null)
                {
                    pinyin_zh2 = str2;
                }

                // Example: "Tom" against "tim" passes T/t as equal, then "o" against "i" gives a
                // positive result, so "Tom" sorts after "tim".
                if (pinyin_zh1.equalsIgnoreCase(pinyin_zh2))
                {
                    continue;
                }
                else
                {
                    return pinyin_zh1.compareToIgnoreCase(pinyin_zh2);
                }
            }
        }
        // Only reached when every compared position matched; "ab" against "abc" gives -1.
        return name1.length() - name2.length();
    }
}
