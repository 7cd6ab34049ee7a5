/*
 * Shows the adapter's item menu for a feed item, passing the clicked view along. A click on a
 * commented item does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class ItemClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;

    ItemClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
    }

    public void onClick(View view) {
        if (!this.content.isCommented()) {
            this.spaceAdapter.showItemMenu(this.content, view);
        }
    }
}
