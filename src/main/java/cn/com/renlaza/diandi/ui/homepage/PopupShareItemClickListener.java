/*
 * Share-popup handler that closes shareListPopup and, 300 ms later on the main looper, runs
 * DelayedShareRunnable to open the comment input for the chosen circle.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class PopupShareItemClickListener implements AdapterView.OnItemClickListener {

    final SpaceAdapter owner;
    final SpaceMessage2 status;
    final List items;
    final View view;
    
    PopupShareItemClickListener(SpaceAdapter a_, SpaceMessage2 f_, List list, View view) {
        owner = a_;
        status = f_;
        items = list;
        // The constructor's view is kept in the field; the view parameter of onItemClick shadows
        // it there and is never used.
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        owner.shareListPopup.dismiss();
        new Handler(Looper.getMainLooper()).postDelayed(
                new DelayedShareRunnable(this, position), 
                300);
    }

}
