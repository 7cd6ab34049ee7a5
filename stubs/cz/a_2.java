/* Stand-in: NineOldAndroids' Animator under its shortened name; it holds the real animator it stands for. */
package cz;

public class a_2 {
    final com.nineoldandroids.animation.Animator animator;

    a_2(com.nineoldandroids.animation.Animator animator) {
        this.animator = animator;
    }
}
