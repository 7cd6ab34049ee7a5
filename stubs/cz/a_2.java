/*
 * Stand-in: nineoldandroids' Animator under its shortened name, as b_2's listeners receive it: a
 * handle on the real animator.
 */
package cz;

import com.nineoldandroids.animation.Animator;

public class a_2 {

    final Animator animator;

    public a_2(Animator animator) {
        this.animator = animator;
    }
}
