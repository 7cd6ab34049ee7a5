package cn.com.renlaza.diandi.widget.switcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screens' on/off switch: the platform Switch under the app's own name
 * (setChecked, setOnCheckedChangeListener).
 */
public class Switch extends android.widget.Switch {
    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
