/*
 * Handles a tap on one entry of a status's popup menu. It first dismisses the adapter's open
 * dialog and clears the adapter's reference to it, then asks the adapter to delete the status or
 * copy its text.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;

/**
 * An entry of the status menu: copy the status's text, or delete the status (confirmed first).
 */
class StatusMenuClickListener implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter owner;
    final SpaceMessage2 status;
    final boolean delete;

    StatusMenuClickListener(HomeSpaceFragment.SpaceAdapter owner, SpaceMessage2 status, boolean delete) {
        this.owner = owner;
        this.status = status;
        this.delete = delete;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
        // The delete flag picks the action; when copying, a status with null content copies
        // nothing.
        if (delete) {
            owner.showDeleteStatus(status);
        } else if (status.getContent() != null) {
            owner.copyText(status.getContent().getText());
        }
    }
}
