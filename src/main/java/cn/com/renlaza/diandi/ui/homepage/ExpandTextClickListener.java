/*
 * Handles a click on a comment's text by opening the fragment's reply box aimed at the comment's
 * author. It first honours the shared skipClick flag, so a click right after a long press only
 * clears the flag.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.model.space.SpaceUser;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

class ExpandTextClickListener implements View.OnClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceUser user;
    private final SpaceMessage2 content;
    private final String id;
    private final EmojiconTextView contentView;

    ExpandTextClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceUser user, SpaceMessage2 content, String id, EmojiconTextView contentView) {
        this.spaceAdapter = spaceAdapter;
        this.user = user;
        this.content = content;
        this.id = id;
        this.contentView = contentView;
    }

    public void onClick(View view) {
        if (this.spaceAdapter.skipClick) {
            this.spaceAdapter.skipClick = false;
        } else if (this.user.getContactId() > 0L) {
            // The id string is parsed as a long and passed with the author's contact id, name and
            // the text view.
            this.spaceAdapter.getFragment().showReplyBox(this.content, Long.parseLong(this.id), this.user.getContactId(), this.user.getName(), this.contentView);
            // skipClick is already false on this branch, so this leaves it unchanged.
            this.spaceAdapter.skipClick = false;
        }

    }
}
