/*
 * Handles the comment popup's rows: row 0 copies the comment text to the system clipboard, row 1
 * deletes the comment through SpaceAdapter.deleteComment, and every row then closes the popup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    
    final SpaceAdapter owner;
    final String text;
    final Long statusId;
    final Long userId;
    final Long commentId;
    
    PopupItemClickListener(SpaceAdapter a_, String s, Long l, Long l1, Long l2) {
        owner = a_;
        text = s;
        statusId = l;
        userId = l1;
        commentId = l2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int item, long l) {
        // Other positions take no action but still reach the dismissal below.
        switch (item) {
        case 0: // 复制
            ClipboardManager localClipboardManager = (ClipboardManager) owner.fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            localClipboardManager.setText(text);
            break;
        case 1: //删除
            SpaceAdapter.deleteComment(owner, statusId, userId, commentId);
            break;
        }
        // Clearing commentPopup after dismissing it lets later null checks see that no comment
        // popup is open.
        if (owner.commentPopup != null) {
            owner.commentPopup.dismiss();
            owner.commentPopup = null;
        }
    }

}
