/*
 * Shows the account edit container while the username field has focus and hides it otherwise;
 * INVISIBLE keeps its space in the layout, so nothing around it shifts.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class EditContainerFocusListener implements View.OnFocusChangeListener {
    final RegisterInfoFragment fragment;

    EditContainerFocusListener(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.accountEditContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.accountEditContainer.setVisibility(View.INVISIBLE);
        }
    }
}
