package cn.com.renlaza.diandi.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for text that may hold emoji. The emoji panel inserts plain Unicode characters,
 * which the platform draws itself, so nothing is converted.
 */
public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
