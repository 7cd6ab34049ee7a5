/* Stand-in: NineOldAndroids' AnimatorListenerAdapter under its shortened name (a(animation) = onAnimationEnd). */
package cz;

public class b_2 {

    public void a(a_2 animation) {
    }
}
