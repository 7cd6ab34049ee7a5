/*
 * Opens a feed item through the adapter's openItem, passing the clicked view. Commented items
 * ignore the click, and when isForwardable is set only the forward-only notice toast appears.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class ItemOpenClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;
    private final boolean isForwardable;

    ItemOpenClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content, boolean isForwardable) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
        this.isForwardable = isForwardable;
    }

    public void onClick(View view) {
        if (!this.content.isCommented()) {
            // For example, isCommented false with isForwardable true shows the toast, while both
            // false opens the item.
            if (this.isForwardable) {
                Toast.makeText(this.spaceAdapter.context, this.spaceAdapter.getFragment().getString(R.string.forward_only_notice), Toast.LENGTH_SHORT).show();
            } else {
                this.spaceAdapter.openItem(this.content, view);
            }
        }

    }
}
