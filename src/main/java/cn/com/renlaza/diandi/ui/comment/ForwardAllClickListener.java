/*
 * Opens the owning fragment's gallery over a fixed set of media lists, always starting at position
 * 0. The lists are captured at construction and read only when the click arrives.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ForwardAllClickListener implements View.OnClickListener {
    private final ItemDetailFragment owner;
    private final List items;
    private final ArrayList type;
    private final ArrayList localPath;
    private final ArrayList remotePath;
    private final ArrayList index;

    ForwardAllClickListener(ItemDetailFragment owner, List items, ArrayList type, ArrayList localPath, ArrayList remotePath, ArrayList index) {
        this.owner = owner;
        this.items = items;
        this.type = type;
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The literal 0 is the start position, and index goes in the final slot.
        this.owner.openGallery(this.items, this.type, this.localPath, 0, this.remotePath, this.index);
    }
}
