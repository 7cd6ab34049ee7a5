package base;

import android.support.v4.app.FragmentManager;

/**
 * The app's base activity: an ActionBarActivity whose screens reach the action bar, the fragment
 * manager, window features and the options menu through the accessors below.
 */
public class ToolbarActivity extends g.b_2 {

    public ActionBarCompat getSupportActionBar() {
        return new ActionBarCompat(getActionBar());
    }

    public ActionBarCompat getActionBarCompat() {
        return getSupportActionBar();
    }

    public ActionBarCompat getCompatActionBar() {
        return getSupportActionBar();
    }

    public ActionBarCompat getSupportBar() {
        return getSupportActionBar();
    }

    public ActionBarCompat getToolbarHelper() {
        return getSupportActionBar();
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    /**
     * Must be called before setContentView, e.g. with 9 (Window.FEATURE_ACTION_BAR_OVERLAY).
     */
    public boolean supportRequestWindowFeature(int featureId) {
        return a(featureId);
    }

    public boolean requestWindowFeatureCompat(int featureId) {
        return a(featureId);
    }

    public boolean requestFeature(int featureId) {
        return a(featureId);
    }

    /**
     * Rebuilds the options menu, e.g. after a selection changed.
     */
    public void refreshMenu() {
        supportInvalidateOptionsMenu();
    }

    public void refreshOptionsMenu() {
        supportInvalidateOptionsMenu();
    }
}
