/*
 * Item click listener for the circle-picking popup. It dismisses the popup, then opens a hidden
 * circle at once or, for any other circle, schedules DelayedItemClick to prepare a reply.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import cn.com.renlaza.diandi.model.space.CircleItem;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;

import java.util.List;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ItemDetailFragment fragment;
    final List items;
    final SpaceMessage2 post;

    ShareItemClickListener(ItemDetailFragment fragment, List items, SpaceMessage2 post) {
        this.fragment = fragment;
        this.items = items;
        this.post = post;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        fragment.pickCirclePopup.dismiss();
        // Every element of items is cast to CircleItem, and position indexes straight into the
        // list.
        if (((CircleItem) items.get(position)).isHidden()) {
            fragment.openCircle(((CircleItem) items.get(position)).getCircleId());
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // The handler is bound to the main looper, so the reply is prepared on the main thread
            // 300 ms after the popup is dismissed.
            handler.postDelayed(new DelayedItemClick(this, position), 300);
        }
    }
}
