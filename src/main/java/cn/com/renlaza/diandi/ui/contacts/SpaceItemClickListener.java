/*
 * Handles a tap in the fragment's popup list: the circle item at the tapped position is opened and
 * the popup window is dismissed.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import cn.com.renlaza.diandi.model.space.CircleItem;

import java.util.List;

class SpaceItemClickListener implements AdapterView.OnItemClickListener {

    final UserSpaceFragment adapter;
    final List items;

    SpaceItemClickListener(UserSpaceFragment adapter, List list) {
        this.adapter = adapter;
        items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the captured list directly, so that list must be in the same order as
        // the adapter's rows, and each entry must be a CircleItem.
        adapter.openCircle(((CircleItem) items.get(position)).getCircleId());
        adapter.popupWindow.dismiss();
    }
}
