/*
 * Handles a tap on an item's love control. It makes the same member and forward-only checks as the
 * comment control, each ending in a toast. Otherwise it disables the love container and asks the
 * adapter to run likeStatus for the item.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter.SpaceItemHolder;

class ForwardToastClickListener implements View.OnClickListener {

    SpaceFeedAdapter adapter;
    SpaceMessage2 item;
    boolean isForwardOnly;
    SpaceItemHolder holder;

    ForwardToastClickListener(SpaceFeedAdapter adapter, boolean isForwardOnly, SpaceItemHolder holder, SpaceMessage2 item) {
        this.adapter = adapter;
        this.isForwardOnly = isForwardOnly;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.fragment.isMember) {
            Toast.makeText(adapter.context, R.string.public_circle_action_notice, Toast.LENGTH_SHORT).show();
        } else {
            if (isForwardOnly) {
                Toast.makeText(adapter.context, adapter.fragment.activity.getString(R.string.forward_only_notice), Toast.LENGTH_SHORT).show();
            } else {
                // Disabling the container before the request blocks further taps on it until
                // something re-enables it.
                holder.loveContainer.setEnabled(false);
                adapter.likeStatus(item);
            }
        }
    }
}
