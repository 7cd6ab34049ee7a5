package cz;

/**
 * nineoldandroids' Animator under its shortened name: the animation a listener is told about.
 */
public class a_2 {
    public final com.nineoldandroids.animation.Animator animator;

    public a_2(com.nineoldandroids.animation.Animator animator) {
        this.animator = animator;
    }
}
