/*
 * Opens a profile when a feed item's avatar is clicked, passing the item's group id to the
 * adapter's openProfile.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class AvatarClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;

    AvatarClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
    }

    public void onClick(View view) {
        // The group id is read from the held item when the click happens, not when the listener is
        // built.
        this.spaceAdapter.openProfile(this.content.getGroupId());
    }
}
