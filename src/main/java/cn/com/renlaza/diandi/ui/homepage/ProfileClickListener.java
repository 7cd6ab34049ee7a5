/*
 * Opens the profile for a feed item's group id through the adapter, the same as
 * AvatarClickListener does.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class ProfileClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;

    ProfileClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
    }

    public void onClick(View view) {
        this.spaceAdapter.openProfile(this.content.getGroupId());
    }
}
