package textutil;

import cn.com.renlaza.diandi.utilities.StringUtils;

/**
 * Emptiness check under the name some screens use; hands on to StringUtils.
 */
public class StringChecks
{

    /**
     * Same as StringUtils.isEmpty.
     */
    public static boolean isEmpty(CharSequence text)
    {
        return StringUtils.isEmpty(text);
    }
}
