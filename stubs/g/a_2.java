/* Stand-in: appcompat-v7 ActionBar under its shortened name, over the platform android.app.ActionBar (a(Drawable) setBackgroundDrawable, a(boolean) setDisplayHomeAsUpEnabled, b(boolean) setHomeButtonEnabled, b(int) setIcon, a(int) setHomeAsUpIndicator, b() show, c() hide). */
package g;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a_2 {
    protected final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void b(int resId) {
        bar.setIcon(resId);
    }

    public void a(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    public void b() {
        bar.show();
    }

    public void c() {
        bar.hide();
    }
}
