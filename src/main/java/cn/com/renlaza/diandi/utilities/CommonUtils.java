package cn.com.renlaza.diandi.utilities;

import android.content.Context;
import android.view.View;

/**
 * Text, keyboard and file-icon helpers under the name some screens use; each hands on to
 * StringUtils.
 */
public class CommonUtils
{

    /**
     * Same as StringUtils.displayLength.
     */
    public static int getDisplayLength(String text)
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

    /**
     * Same as StringUtils.fileIconRes.
     */
    public static int getFileIconRes(Context context, String fileName)
    {
        return StringUtils.fileIconRes(context, fileName);
    }

    /**
     * Same as StringUtils.showKeyboard.
     */
    public static void showSoftInput(View view)
    {
        StringUtils.showKeyboard(view);
    }

    /**
     * Same as StringUtils.hideKeyboard.
     */
    public static void hideSoftInput(View view)
    {
        StringUtils.hideKeyboard(view);
    }

    /**
     * Same as StringUtils.isKeyboardVisible.
     */
    public static boolean isSoftInputShown(View view)
    {
        return StringUtils.isKeyboardVisible(view);
    }
}
