/*
 * Opens the owning fragment's gallery at a chosen position, passing the captured media lists
 * through unchanged. Unlike the forward-all listener, the start index here is a field, and the
 * last list argument is named progress.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ForwardPositionClickListener implements View.OnClickListener {
    private final ItemDetailFragment owner;
    private final List items;
    private final ArrayList type;
    private final ArrayList localPath;
    private final ArrayList remotePath;
    private final int index;
    private final ArrayList progress;

    ForwardPositionClickListener(ItemDetailFragment owner, List items, ArrayList type, ArrayList localPath, int index, ArrayList remotePath, ArrayList progress) {
        this.owner = owner;
        this.items = items;
        this.type = type;
        this.localPath = localPath;
        this.index = index;
        this.remotePath = remotePath;
        this.progress = progress;
    }

    @Override
    public void onClick(View view) {
        // index fills the start-position slot, and progress goes last.
        this.owner.openGallery(this.items, this.type, this.localPath, this.index, this.remotePath, this.progress);
    }
}
