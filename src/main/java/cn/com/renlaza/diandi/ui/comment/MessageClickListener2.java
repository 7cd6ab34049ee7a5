/*
 * Click handler on a comment that starts a reply to its author. A pending hasComment flag is only
 * consumed. Otherwise, for an author with a positive contact id, the reply target is set from the
 * parsed comment id and the author's details.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceUser;

class MessageClickListener2 implements View.OnClickListener {
    final ItemDetailFragment owner;
    final SpaceUser user;
    final String idText;

    MessageClickListener2(ItemDetailFragment itemDetailFragment, SpaceUser spaceUser, String str) {
        this.owner = itemDetailFragment;
        this.user = spaceUser;
        this.idText = str;
    }

    @Override
    public void onClick(View view) {
        if (owner.hasComment) {
            owner.hasComment = false;
        } else if (user.getContactId() > 0L) {
            owner.prepareReplyTo(owner.detail, Long.parseLong(idText), user.getContactId().longValue(), user.getName(), user.getCircleId());
            // Setting the flag makes the spans swallow the next click.
            owner.hasComment = true;
        }
    }
}
