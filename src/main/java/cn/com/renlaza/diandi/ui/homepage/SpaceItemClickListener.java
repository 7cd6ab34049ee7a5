/*
 * Opens the home page of the contact behind a space feed item; each tap passes the item's group id
 * to the fragment's openContactHome.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class SpaceItemClickListener implements View.OnClickListener {

    private final CircleSpaceFragment.SpaceFeedAdapter adapter;
    private final SpaceMessage2 spaceItem;

    SpaceItemClickListener(CircleSpaceFragment.SpaceFeedAdapter adapter, SpaceMessage2 spaceItem) {
        this.adapter = adapter;
        this.spaceItem = spaceItem;
    }

    @Override
    public void onClick(View v) {
        adapter.homeView.openContactHome(spaceItem.getGroupId());
    }

}
