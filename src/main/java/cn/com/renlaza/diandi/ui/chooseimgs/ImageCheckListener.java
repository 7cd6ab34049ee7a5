/*
 * ImageCheckListener toggles one grid item's selection in the adapter's shared selectedItems, with
 * a cap of 9. It then tells the activity and redraws the grid.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

/**
 * Checks or unchecks a grid image, at most 9 at a time, and updates the confirm count.
 */
class ImageCheckListener implements View.OnClickListener {
    final MultiImagesSelectionAndSendActivity.ImageGridAdapter adapter;
    /**
     * checked is the item's state when this listener was built. The adapter redraw after each
     * click presumably builds a new listener with the new state.
     */
    final boolean checked;
    final MultiImagesSelectionAndSendActivity.ImageItem item;

    ImageCheckListener(MultiImagesSelectionAndSendActivity.ImageGridAdapter adapter, boolean checked,
                       MultiImagesSelectionAndSendActivity.ImageItem item) {
        this.adapter = adapter;
        this.checked = checked;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (checked) {
            adapter.selectedItems.remove(item);
        } else {
            // Selection stops at 9. A tenth check shows a toast and returns before anything
            // changes.
            if (adapter.selectedItems.size() >= 9) {
                Toast.makeText(adapter.context, R.string.images_mount_limited, Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.selectedItems.add(item);
        }
        item.setChecked(!checked);
        ((MultiImagesSelectionAndSendActivity) adapter.context).onSelectionChanged();
        adapter.notifyDataSetChanged();
    }
}
