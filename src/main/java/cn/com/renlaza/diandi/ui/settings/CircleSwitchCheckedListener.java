/*
 * Forwards each change of a switch's checked state to CircleDetailInfoFragment.toggleMute, passing
 * true when checked and false when unchecked.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.CompoundButton;

class CircleSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CircleDetailInfoFragment settingsFragment;

    CircleSwitchCheckedListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        settingsFragment.toggleMute(b);
    }
}
