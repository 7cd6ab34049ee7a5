/*
 * Click listener that opens the link editor through showLinkEditor, but only when the fragment
 * marks the user as circle owner; other clicks are ignored.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ToggleEditClickListener implements View.OnClickListener {
    final CircleDetailInfoFragment settingsFragment;

    ToggleEditClickListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(final View view) {
        if(settingsFragment.isOwner)
            settingsFragment.showLinkEditor();
    }
}
