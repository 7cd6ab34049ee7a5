/* Stand-in: pinyin4j's PinyinHelper under an invented name (toPinyin and toPinyinArray = toHanyuPinyinStringArray). */
package pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinConverter {

    public static String[] toPinyin(char c) {
        return PinyinHelper.toHanyuPinyinStringArray(c);
    }

    public static String[] toPinyinArray(char c) {
        return PinyinHelper.toHanyuPinyinStringArray(c);
    }
}
