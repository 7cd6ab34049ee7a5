/*
 * Hosts FriendshipRequestFragment under an action bar with a custom background and an up arrow,
 * adding the fragment only on first creation. Every resume sends the friendship-checked broadcast
 * and posts a HomeRefreshEvent on the app event bus. The options menu has no items, and up behaves
 * like back.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import model.HomeRefreshEvent;

public class FriendshipRequestActivity extends BaseActivity {

    /**
     * Kept from onCreate. Here it is only used to begin the first transaction.
     */
    FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_request);
        getActionBarCompat().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        getActionBarCompat().setHomeAsUpEnabled(true);
        getActionBarCompat().setIcon(R.drawable.blank_stack);
        getActionBarCompat().setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.title_activity_friendship_request);
        fragmentManager = getFragmentManagerCompat();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only when there is no saved state. After a restore the fragment
        // manager brings the earlier instance back, so adding again would duplicate it.
        if (savedInstanceState == null) {
            transaction.add(R.id.friend_ship_check_layout_container, new FriendshipRequestFragment());
        }
        transaction.commit();
    }


    /**
     * Runs on every resume, not only the first open. Each time it broadcasts
     * "cn.com.renlaza.diandi.friendship.checked" and posts a HomeRefreshEvent, so listeners are
     * notified again on each return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("cn.com.renlaza.diandi.friendship.checked"));
        DianDiApp.getEventBus().post(new HomeRefreshEvent());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            result = true;
        }else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
