/*
 * Hosts CircleManageFragment in a plain container and passes it the isCircleSelection intent flag,
 * which defaults to false. The options menu has no items. The up arrow hides the soft keyboard
 * before going back.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.StringUtils;

public class CirclesSimpleManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_container_layout);
        getActionBarCompat().setHomeAsUpEnabled(true);
        getActionBarCompat().setIcon(R.drawable.blank_stack);
        getActionBarCompat().setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.check_circles);
        FragmentManager fragmentManager = getFragmentManagerCompat();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean isSelection = getIntent().getBooleanExtra("isCircleSelection",false);
        // The fragment is added only on first creation. After a restore the fragment manager
        // brings back the earlier instance, and adding again would stack a second copy. The
        // transaction is committed either way, empty or not.
        if (savedInstanceState == null) {
            transaction.add(R.id.main_circle_list_content_view, CircleManageFragment.newInstance(isSelection));
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case android.R.id.home:
                // Hiding the keyboard is best-effort. Any exception is swallowed so that
                // navigation back always goes ahead.
                try {
                    StringUtils.hideKeyboard(getWindow().getDecorView());
                } catch (Exception ignored) {
                }
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
