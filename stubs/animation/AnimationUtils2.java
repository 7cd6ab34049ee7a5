/* Stand-in: nineoldandroids' ViewHelper under an invented name (setAlpha). */
package animation;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AnimationUtils2 {

    public static void setAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
