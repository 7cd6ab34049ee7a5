/*
 * Empties the username field of a RegisterInfoFragment when the clear icon bound to this listener
 * is tapped.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ClearUserNameClickListener2 implements View.OnClickListener {
    final RegisterInfoFragment fragment;

    ClearUserNameClickListener2(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.usernameEdit.setText("");
    }
}
