/* Stand-in: pinyin4j's PinyinHelper under its shortened name (a(c) = toHanyuPinyinStringArray). */
package ds;

import net.sourceforge.pinyin4j.PinyinHelper;

public class b_2 {

    public static String[] a(char c) {
        return PinyinHelper.toHanyuPinyinStringArray(c);
    }
}
