package cn.com.renlaza.diandi.utilities;

import cn.com.renlaza.diandi.R;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text, keyboard and file helpers shared by the screens. Lengths here are display lengths: an
 * ASCII character counts 1 and any other character (CJK, emoji ...) counts 2, so a limit of 12
 * allows 12 Latin letters or 6 Chinese characters.
 */
public class StringUtils
{

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text)
    {
        return text == null || text.length() == 0;
    }

    /**
     * Display length of text: 1 per ASCII character, 2 per other character. Null counts 0.
     */
    public static int displayLength(String text)
    {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            length += codePoint < 0x80 ? 1 : 2;
            i += Character.charCount(codePoint);
        }
        return length;
    }

    /**
     * Same as displayLength.
     */
    public static int getDisplayLength(String text)
    {
        return displayLength(text);
    }

    /**
     * Same as displayLength.
     */
    public static int textLength(String text)
    {
        return displayLength(text);
    }

    /**
     * Same as displayLength.
     */
    public static int getTextLength(String text)
    {
        return displayLength(text);
    }

    /**
     * Same as displayLength.
     */
    public static int getLength(String text)
    {
        return displayLength(text);
    }

    /**
     * Same as displayLength.
     */
    public static int getByteLength(String text)
    {
        return displayLength(text);
    }

    /**
     * Same as displayLength.
     */
    public static int getCharLength(String text)
    {
        return displayLength(text);
    }

    /**
     * Same as displayLength.
     */
    public static int getCharWidth(String text)
    {
        return displayLength(text);
    }

    /**
     * Same as displayLength.
     */
    public static int calculateLength(String text)
    {
        return displayLength(text);
    }

    /**
     * Cuts text to at most maxLength display units and appends "..." when anything was cut.
     * Characters are never split. Null gives "".
     */
    public static String truncate(String text, int maxLength)
    {
        if (text == null) {
            return "";
        }
        int length = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            int width = codePoint < 0x80 ? 1 : 2;
            if (length + width > maxLength) {
                return text.substring(0, end) + "...";
            }
            length += width;
            end += Character.charCount(codePoint);
        }
        return text;
    }

    /**
     * Name as sent or shown: control characters (line breaks, tabs ...) removed and surrounding
     * blanks trimmed. Null gives "".
     */
    public static String cleanText(String text)
    {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c)) {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }

    /**
     * Same as cleanText.
     */
    public static String encode(String text)
    {
        return cleanText(text);
    }

    /**
     * Same as cleanText.
     */
    public static String encodeText(String text)
    {
        return cleanText(text);
    }

    /**
     * Same as cleanText.
     */
    public static String filterNick(String nick)
    {
        return cleanText(nick);
    }

    /**
     * Same as cleanText; its result is the nick of a UserInfoRequest.
     */
    public static String toGender(String nick)
    {
        return cleanText(nick);
    }

    /**
     * Same as cleanText.
     */
    public static String formatDisplayName(String name)
    {
        return cleanText(name);
    }

    /**
     * True when fileName ends with one of suffixes, ignoring case.
     */
    public static boolean hasSuffix(String fileName, String[] suffixes)
    {
        if (fileName == null || suffixes == null) {
            return false;
        }
        String name = fileName.toLowerCase();
        for (String suffix : suffixes) {
            if (suffix != null && name.endsWith(suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the field.
     */
    public static void clearText(EditText editText)
    {
        editText.setText("");
    }

    /**
     * Focuses the field, puts the cursor after its text and shows the keyboard for it.
     */
    public static void placeCursorAtEnd(EditText editText)
    {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        showKeyboard(editText);
    }

    /**
     * Hides the keyboard and takes the focus off view.
     */
    public static void releaseFocus(View view)
    {
        hideKeyboard(view);
        view.clearFocus();
    }

    /**
     * Makes the field a phone number field: digits keypad, text kept on one line.
     */
    public static void setupPhoneInput(EditText editText)
    {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setSingleLine(true);
    }

    /**
     * Hides the soft keyboard of the window view belongs to.
     */
    public static void hideKeyboard(View view)
    {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Same as hideKeyboard.
     */
    public static void hideSoftInput(View view)
    {
        hideKeyboard(view);
    }

    /**
     * Same as hideKeyboard.
     */
    public static void hideSoftKeyboard(View view)
    {
        hideKeyboard(view);
    }

    /**
     * Same as hideKeyboard.
     */
    public static void closeSoftInput(View view)
    {
        hideKeyboard(view);
    }

    /**
     * Shows the soft keyboard for the focused view inside view, or for view itself (which is then
     * focused) when nothing inside it has the focus.
     */
    public static void showKeyboard(View view)
    {
        View target = view.findFocus();
        if (target == null) {
            view.requestFocus();
            target = view;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same as showKeyboard.
     */
    public static void showSoftInput(View view)
    {
        showKeyboard(view);
    }

    /**
     * Hides the keyboard when it is showing, else shows it for view.
     */
    public static void toggleSoftInput(View view)
    {
        if (isKeyboardVisible(view)) {
            hideKeyboard(view);
        } else {
            showKeyboard(view);
        }
    }

    /**
     * True when the soft keyboard covers the window of view, that is when the visible part of the
     * window is more than a quarter shorter than its root view.
     */
    public static boolean isKeyboardVisible(View view)
    {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int rootHeight = view.getRootView().getHeight();
        return rootHeight - visible.bottom > rootHeight / 4;
    }

    /**
     * Same as isKeyboardVisible.
     */
    public static boolean isSoftInputShown(View view)
    {
        return isKeyboardVisible(view);
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Puts text on the clipboard.
     */
    public static void copy(Context context, String text)
    {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Copies the file at sourcePath to destPath, replacing its content. Returns false, after
     * printing the error, when reading or writing fails.
     */
    public static boolean copyFile(String sourcePath, String destPath)
    {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MIME type for the extension of fileName, for example "application/pdf" for "a.pdf", or
     * null when the extension is unknown.
     */
    public static String mimeType(String fileName)
    {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = fileName.substring(dot + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Drawable for a document row, chosen from the MIME type of fileName: the voice icon for
     * audio, the document icon for text, office and pdf files, the plain file icon otherwise.
     */
    public static int fileIconRes(Context context, String fileName)
    {
        String type = fileName == null ? null : mimeType(fileName);
        if (type != null && type.startsWith("audio/")) {
            return R.drawable.comment_file_voice_icon;
        } else if (type != null && (type.startsWith("text/") || type.equals("application/pdf")
                || type.equals("application/msword") || type.equals("application/rtf")
                || type.startsWith("application/vnd.ms-excel") || type.startsWith("application/vnd.ms-powerpoint")
                || type.startsWith("application/vnd.ms-word")
                || type.startsWith("application/vnd.openxmlformats-officedocument.")
                || type.startsWith("application/vnd.oasis.opendocument."))) {
            return R.drawable.comment_file_doc_icon;
        }
        return R.drawable.ic_file;
    }

    /**
     * Opens file in an app that can view it (ACTION_VIEW), with the MIME type taken from its
     * extension (any type when unknown). Does nothing when no app can open it.
     */
    public static void openFile(Context context, File file)
    {
        String type = mimeType(file.getName());
        view(context, file, type == null ? "*/*" : type);
    }

    /**
     * Opens the image file in an image viewer (ACTION_VIEW, "image/*").
     */
    public static void openImage(Context context, File file)
    {
        view(context, file, "image/*");
    }

    /**
     * Same as openImage.
     */
    public static void showImageFile(Context context, File file)
    {
        openImage(context, file);
    }

    /**
     * Starts ACTION_VIEW for file with the given MIME type; prints the error when no app takes it.
     */
    static void view(Context context, File file, String type)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
