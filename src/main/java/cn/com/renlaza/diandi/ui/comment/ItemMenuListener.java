/*
 * Handles a pick from a comment's action dialog, which holds the comment text and the ids needed
 * to delete it. Position 0 copies the text to the system clipboard, position 1 opens the
 * delete-comment confirmation, and any other position does nothing.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

class ItemMenuListener implements AdapterView.OnItemClickListener {
    final ItemDetailFragment owner;
    final String text;
    final Long messageId;
    final Long commentId;
    final Long userId;

    ItemMenuListener(ItemDetailFragment itemDetailFragment, String str, Long l, Long l2, Long l3) {
        this.owner = itemDetailFragment;
        this.text = str;
        this.messageId = l;
        this.commentId = l2;
        this.userId = l3;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch (i) {
            case 0:
                ((ClipboardManager) owner.activity.getSystemService("clipboard")).setText(text);
                break;
            case 1:
                owner.showDeleteCommentDialog(messageId, commentId, userId);
                break;
        }
        // The dialog is dismissed and its reference cleared for every position, so the owner's
        // null checks treat it as closed.
        if (owner.actionDialog != null) {
            owner.actionDialog.dismiss();
            owner.actionDialog = null;
        }
    }
}
