/*
 * Closes the adapter's delete dialog on click when one exists and leaves the field set; the
 * post-delete callbacks close the same dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DismissReportPopupListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;

    DismissReportPopupListener(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter) {
        this.owner = homeFeedAdapter;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.deleteDialog != null) {
            this.owner.deleteDialog.dismiss();
        }
    }
}
