/*
 * Empties the invite code field of a RegisterInfoFragment when the clear icon bound to this
 * listener is tapped.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class ClearInviteCodeClickListener implements View.OnClickListener {
    final RegisterInfoFragment fragment;

    ClearInviteCodeClickListener(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.inviteCodeEdit.setText("");
    }
}
