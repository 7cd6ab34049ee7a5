/* Stand-in: appcompat-v7 ActionBarActivity under its shortened name, over support-v4 FragmentActivity and the platform action bar (f() getSupportActionBar, a(int) supportRequestWindowFeature). */
package g;

import android.support.v4.app.FragmentActivity;

public class b_2 extends FragmentActivity {

    public a_2 f() {
        return new a_2(getActionBar());
    }

    public boolean a(int featureId) {
        return requestWindowFeature(featureId);
    }
}
