/*
 * Handles a long press on a comment. If the comment's author is the signed-in user, it opens the
 * comment menu; for anyone else it copies the comment text. It shares the adapter's skipClick flag
 * with the click handlers and spans, so the click that follows a long press is swallowed.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.model.space.SpaceUser;

class CommentLongClickListener implements View.OnLongClickListener {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceMessage2 content;
    private final String id;
    private final SpaceUser user;

    CommentLongClickListener(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceUser user, String id, SpaceMessage2 content) {
        this.spaceAdapter = spaceAdapter;
        this.user = user;
        this.id = id;
        this.content = content;
    }

    public boolean onLongClick(View view) {
        // If a skip is already pending, this clears it and returns false, so the press is not
        // reported as consumed.
        if (this.spaceAdapter.skipClick) {
            this.spaceAdapter.skipClick = false;
        } else {
            // A difference of zero means the comment author's id equals the signed-in user's id.
            long my = this.user.getUserId() - DiandiApplication.getInstance().getUserId();
            if (my == 0L) {
                // Long.parseLong throws NumberFormatException if id is not a decimal long.
                this.spaceAdapter.showCommentMenu(this.user.getNote(), Long.parseLong(this.id), this.user.getContactId(), this.content.getId());
            } else {
                this.spaceAdapter.copyComment(this.user.getNote());
            }

            // This arms the skip, so the click delivered after this long press is ignored by the
            // other handlers.
            this.spaceAdapter.skipClick = true;
            return true;
        }

        return false;
    }
}
