/*
 * Forwards a feed item through the adapter's forwardSpace unless the item is commented. When
 * forwardOnly is set, it shows the forward-only notice toast instead.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class ForwardEnableClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final HomeSpaceFragment.SpaceAdapter.ViewHolder holder;
    private final SpaceMessage2 content;
    private final boolean forwardOnly;

    ForwardEnableClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content, boolean forwardOnly, HomeSpaceFragment.SpaceAdapter.ViewHolder holder) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
        this.forwardOnly = forwardOnly;
        this.holder = holder;
    }

    public void onClick(View view) {
        if (!this.content.isCommented()) {
            if (this.forwardOnly) {
                Toast.makeText(this.spaceAdapter.context, this.spaceAdapter.getFragment().getString(R.string.forward_only_notice), Toast.LENGTH_SHORT).show();
            } else {
                // The holder's forward button is disabled before the forward starts, and nothing
                // in this listener enables it again.
                this.holder.forwardButton.setEnabled(false);
                this.spaceAdapter.forwardSpace(this.content);
            }
        }

    }
}
