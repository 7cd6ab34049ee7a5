/*
 * Click handler that empties the owning fragment's search input field whenever the bound view is
 * tapped.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final PublishStatusContactsFragment owner;

    ClearTextListener(PublishStatusContactsFragment publishStatusContactsFragment) {
        this.owner = publishStatusContactsFragment;
    }

	@Override
    public void onClick(View v) {
        this.owner.searchInput.setText("");
    }
}
