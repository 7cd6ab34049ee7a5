/* Stand-in: nineoldandroids' ObjectAnimator under an invented name (ofFloat). */
package animation;

import com.nineoldandroids.animation.ObjectAnimator;

public class ViewAnimator {

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }
}
