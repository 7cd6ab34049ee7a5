/*
 * Handles a tap on a row of the circle-list popup by opening the tapped circle and closing the
 * popup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import cn.com.renlaza.diandi.model.space.CircleItem;

class SpaceItemClickListener2 implements AdapterView.OnItemClickListener {
    SpaceItemClickListener2(CircleSpaceFragment.SpaceFeedAdapter outer, List items) {
        this.outer = outer;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the list given at construction, so the list must be the
        // popup's adapter data in the same order. Each element must be a CircleItem.
        CircleItem item = (CircleItem) items.get(position);
        outer.openCircle(item.getCircleId());
        // The popup is dismissed after the circle is opened.
        outer.listPopup.dismiss();
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
    final List items;
}
