package cz;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * nineoldandroids' AnimatorListenerAdapter under its shortened name: a(animation) is told when an
 * animation ends.
 */
public class b_2 extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        a(new a_2(animation));
    }

    public void a(a_2 animation) {
    }
}
