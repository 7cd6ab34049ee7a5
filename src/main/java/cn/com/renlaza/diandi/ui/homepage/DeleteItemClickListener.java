/*
 * Removes a feed item from the fragment's list, refreshes the list and closes the adapter's open
 * dialog. The fragment's localSendingCount is decremented first, but only while it is above zero:
 * 1 becomes 0, and 0 stays 0.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

class DeleteItemClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;

    DeleteItemClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.content = content;
    }

    public void onClick(View v) {
        if (this.spaceAdapter.getFragment().localSendingCount.get() > 0) {
            this.spaceAdapter.getFragment().localSendingCount.decrementAndGet();
        }

        this.spaceAdapter.getFragment().spaceItems.remove(this.content);
        this.spaceAdapter.getFragment().adapter.notifyDataSetInvalidated();
        if (this.spaceAdapter.dialog != null) {
            this.spaceAdapter.dialog.dismiss();
            // Clearing the reference lets later checks see that no dialog is open.
            this.spaceAdapter.dialog = null;
        }

    }
}
