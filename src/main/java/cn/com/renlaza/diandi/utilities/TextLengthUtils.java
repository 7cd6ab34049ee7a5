package cn.com.renlaza.diandi.utilities;

/**
 * Display-length helpers under the name some screens use; each hands on to StringUtils.
 */
public class TextLengthUtils
{

    /**
     * Same as StringUtils.displayLength.
     */
    public static int getLength(String text)
    {
        return StringUtils.displayLength(text);
    }

    /**
     * Same as StringUtils.truncate.
     */
    public static String truncate(String text, int maxLength)
    {
        return StringUtils.truncate(text, maxLength);
    }
}
