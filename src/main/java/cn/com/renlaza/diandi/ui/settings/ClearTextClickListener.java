/*
 * Click listener that empties the fragment's linkEditView by setting its text to an empty string.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final CircleDetailInfoFragment settingsFragment;

    ClearTextClickListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(final View view) {
        settingsFragment.linkEditView.setText("");
    }
}
