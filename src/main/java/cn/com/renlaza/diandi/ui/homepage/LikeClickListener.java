/*
 * Shows the like list for a feed item through the adapter, using the item's id and the clicked
 * view. A click on a commented item does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class LikeClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;

    LikeClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
    }

    public void onClick(View view) {
        if (!this.content.isCommented()) {
            this.spaceAdapter.showLikeList(this.content.getId(), view);
        }
    }
}
