/*
 * Shows the activity's account container while the watched view has focus. When focus leaves it
 * hides the container with INVISIBLE, which keeps the container's layout space.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class FocusVisibilityListener implements View.OnFocusChangeListener {
    private final RegisterInfoSettingActivity activity;

    FocusVisibilityListener(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.accountContainer.setVisibility(View.VISIBLE);
        } else {
            activity.accountContainer.setVisibility(View.INVISIBLE);
        }
    }
}
