/* Stand-in: support-v4 FragmentPagerAdapter under its shortened name (callers override getItem/getCount). */
package android.support.v4.app;

public abstract class s_2 extends FragmentPagerAdapter {
    public s_2(FragmentManager fm) {
        super(fm);
    }
}
