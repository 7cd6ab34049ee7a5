/*
 * Closes the adapter's delete-comment dialog on click when one exists. Unlike the share dialog
 * handler, it leaves the field set.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DismissMorePopupListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;

    DismissMorePopupListener(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter) {
        this.owner = homeFeedAdapter;
    }

	@Override
    public void onClick(View v) {
        if (this.owner.deleteCommentDialog != null) {
            this.owner.deleteCommentDialog.dismiss();
        }
    }
}
