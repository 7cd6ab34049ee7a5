/*
 * Handles a pick from the expose popup menu. Only position 0 acts, opening the expose editor for
 * the message id. Whatever is picked, the popup is dismissed and its reference is cleared.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;
import android.widget.AdapterView;

class ItemDeleteMenuListener implements AdapterView.OnItemClickListener {
    final ItemDetailFragment owner;
    final Long messageId;

    ItemDeleteMenuListener(ItemDetailFragment itemDetailFragment, Long l) {
        this.owner = itemDetailFragment;
        this.messageId = l;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch (i) {
            case 0:
                owner.openExposeEdit(messageId);
                break;
        }
        if (owner.exposePopup != null) {
            owner.exposePopup.dismiss();
            owner.exposePopup = null;
        }
    }
}
