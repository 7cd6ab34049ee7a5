/*
 * Handles a pick in the circle-choice popup. The popup is dismissed at once, and 300 ms later
 * DelayedPopupItemAction opens the delete dialog for the picked circle on the main thread.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PopupItemClickListener2 implements AdapterView.OnItemClickListener {
    final ItemDetailFragment owner;
    final long itemId;
    /**
     * Circle items backing the popup, indexed by the clicked position.
     */
    final List items;

    PopupItemClickListener2(ItemDetailFragment itemDetailFragment, long j, List list) {
        this.owner = itemDetailFragment;
        this.itemId = j;
        this.items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        owner.chooseCirclePopup.dismiss();
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedPopupItemAction(this, i), 300L);
    }
}
