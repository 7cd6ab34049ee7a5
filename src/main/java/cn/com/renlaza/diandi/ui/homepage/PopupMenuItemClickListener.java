/*
 * Handles a choice in a feed item's copy dialog: position 0 copies the text to the clipboard and
 * position 1 asks to delete the comment. Any other position does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final String text;
    final Long circleId;
    final Long userId;

    PopupMenuItemClickListener(CircleSpaceFragment.SpaceFeedAdapter outer, String text, Long circleId, Long userId) {
        this.outer = outer;
        this.text = text;
        this.circleId = circleId;
        this.userId = userId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0: {
                // Copy
                ClipboardManager clipboard = (ClipboardManager) outer.outer.activity.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // The stored text is the one read when the dialog was opened, not the view's
                // current text.
                clipboard.setText(text);
            }
            break;
            case 1: {
                // Delete
                outer.showDeleteCommentDialog(circleId, userId);
            }
            break;
            default:
                break;
        }
        // The dialog is dismissed and its field cleared after every choice, including unknown
        // positions, so the next long press builds a new one.
        if (outer.copyDialog != null) {
            outer.copyDialog.dismiss();
            outer.copyDialog = null;
        }
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
}
