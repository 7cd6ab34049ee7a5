/* Stand-in: appcompat-v7 ActionBar under an invented name with its real member names (and the few other names callers give them), handing on to the platform action bar through g.a_2. */
package base;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class ActionBarCompat extends g.a_2 {

    public ActionBarCompat(ActionBar bar) {
        super(bar);
    }

    public void setBackgroundDrawable(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpEnabled(boolean showHomeAsUp) {
        setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayHomeAsUp(boolean showHomeAsUp) {
        setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    public void setHomeAsUpIndicator(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    public void setNavigationIcon(int resId) {
        setHomeAsUpIndicator(resId);
    }

    public boolean isShowing() {
        return bar.isShowing();
    }

    public void show() {
        bar.show();
    }

    public void hide() {
        bar.hide();
    }
}
