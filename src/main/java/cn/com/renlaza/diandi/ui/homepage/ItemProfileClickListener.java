/*
 * Handles a click by passing the stored item's group id to openContactHome on the fragment held by
 * the stored adapter.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;

class ItemProfileClickListener implements View.OnClickListener {

    SpaceFeedAdapter adapter;
    SpaceMessage2 item;

    ItemProfileClickListener(SpaceFeedAdapter adapter, SpaceMessage2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The group id is read at click time, not when the listener is built.
        adapter.fragment.openContactHome(item.getGroupId());
    }
}
