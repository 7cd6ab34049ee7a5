/* Stand-in: NineOldAndroids' ObjectAnimator under its shortened name (a(target, property, values) = ofFloat,
 * a(duration) = setDuration, a(listener) = addListener, a() = start), handing on to the real one. */
package cz;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class h_2 extends a_2 {

    h_2(ObjectAnimator animator) {
        super(animator);
    }

    public static h_2 a(Object target, String property, float[] values) {
        return new h_2(ObjectAnimator.ofFloat(target, property, values));
    }

    public h_2 a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(final b_2 listener) {
        final a_2 self = this;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(self);
            }
        });
    }

    public void a() {
        animator.start();
    }
}
