/*
 * Long-press handler on a comment that opens its action dialog. A pending hasComment flag is only
 * cleared, and the press is then not consumed. Otherwise the author is compared with the logged-in
 * user: for the user's own comment the dialog also receives the comment id, contact id and detail
 * id, and for anyone else's only the note.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceUser;
import app.circle.DiandiApplication;

class MessageLongClickListener implements View.OnLongClickListener {
    final ItemDetailFragment owner;
    final SpaceUser user;
    final String idText;

    MessageLongClickListener(ItemDetailFragment itemDetailFragment, SpaceUser spaceUser, String str) {
        this.owner = itemDetailFragment;
        this.user = spaceUser;
        this.idText = str;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.hasComment) {
            owner.hasComment = false;
            return false;
        }
        if (user.getUserId().longValue() - DiandiApplication.getInstance().getUserId().longValue() == 0) {
            owner.showActionDialog(user.getNote(), Long.parseLong(idText), user.getContactId(), owner.detail.getId());
        } else {
            owner.showActionDialog(user.getNote());
        }
        // The flag makes the spans and click listeners ignore the click that follows this long
        // press.
        owner.hasComment = true;
        return true;
    }
}
