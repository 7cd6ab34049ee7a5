/*
 * Empties the password field of a RegisterInfoFragment when the clear icon bound to this listener
 * is tapped.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
    final RegisterInfoFragment fragment;

    ClearPasswordClickListener(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.passwordEdit.setText("");
    }
}
