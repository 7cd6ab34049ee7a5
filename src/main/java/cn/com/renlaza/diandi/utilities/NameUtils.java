package cn.com.renlaza.diandi.utilities;

/**
 * Name helpers under the name the models use; each hands on to StringUtils.
 */
public class NameUtils
{

    /**
     * Same as StringUtils.cleanText: control characters removed and blanks trimmed; null gives "".
     */
    public static String normalize(String name)
    {
        return StringUtils.cleanText(name);
    }
}
