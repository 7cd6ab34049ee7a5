/*
 * Passes its feed item to the adapter's showOptions on every click. Unlike the handlers that test
 * isCommented first, it has no check on the item's state.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class ItemActionClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;

    ItemActionClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
    }

    public void onClick(View view) {
        this.spaceAdapter.showOptions(this.content);
    }
}
