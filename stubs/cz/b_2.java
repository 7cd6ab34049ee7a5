/*
 * Stand-in: nineoldandroids' AnimatorListenerAdapter under its shortened name; a(animation) is
 * onAnimationEnd.
 */
package cz;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class b_2 extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        a(new a_2(animation));
    }

    public void a(a_2 animation) {
    }
}
