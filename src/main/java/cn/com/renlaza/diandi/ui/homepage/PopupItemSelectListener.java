/*
 * Item-popup handler that closes itemListPopup and, 300 ms later on the main looper, runs
 * DelayedItemSelectRunnable to change the message topic to the chosen circle.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class PopupItemSelectListener implements AdapterView.OnItemClickListener {

    final SpaceAdapter owner;
    final long id;
    final List items;
    
    PopupItemSelectListener(SpaceAdapter a_, long l, List list) {
        owner = a_;
        id = l;
        items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        owner.itemListPopup.dismiss();
        // The runnable reads id and items from this listener when it runs, not when the row is
        // clicked.
        new Handler(Looper.getMainLooper()).postDelayed(
                new DelayedItemSelectRunnable(this, position), 
                300);
    }

}
