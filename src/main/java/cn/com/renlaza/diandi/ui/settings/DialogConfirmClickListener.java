/*
 * Confirm button handler: it calls quitOrDismissCircle with the flag fixed at construction, then
 * dismisses and clears the fragment's confirmDialog if one is set.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final CircleDetailInfoFragment settingsFragment;
    final boolean flag;

    DialogConfirmClickListener(CircleDetailInfoFragment settingsFragment, boolean flag) {
        this.settingsFragment = settingsFragment;
        this.flag = flag;
    }

    @Override
    public void onClick(final View view) {
        settingsFragment.quitOrDismissCircle(flag);
        // The null check covers a click that arrives after the dialog field was cleared.
        if(settingsFragment.confirmDialog != null) {
            settingsFragment.confirmDialog.dismiss();
            settingsFragment.confirmDialog = null;
        }
    }
}
