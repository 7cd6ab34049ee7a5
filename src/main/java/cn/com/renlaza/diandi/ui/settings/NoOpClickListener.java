/*
 * Click listener holding a CircleDetailInfoFragment; its click does nothing, for owners and
 * non-owners alike.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final CircleDetailInfoFragment settingsFragment;

    NoOpClickListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(final View view) {
        if(!settingsFragment.isOwner) {}
    }
}
