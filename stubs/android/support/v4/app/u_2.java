/* Stand-in: support-v4 FragmentStatePagerAdapter under its shortened name (a(int) getItem, b() getCount, a(Object) getItemPosition). */
package android.support.v4.app;

public abstract class u_2 extends FragmentStatePagerAdapter {
    public u_2(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public int a(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }
}
