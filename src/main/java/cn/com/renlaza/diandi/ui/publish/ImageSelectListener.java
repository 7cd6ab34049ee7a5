/*
 * Toggles one image in PictureChooserFragment's grid selection, capped at nine images, then posts
 * the new count on the event bus and refreshes the grid.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.publish.PictureChooserFragment.ImageGridAdapter;
import cn.com.renlaza.diandi.ui.publish.PictureChooserFragment.ImageItem;

class ImageSelectListener implements View.OnClickListener {
    final ImageItem item;
    final ImageGridAdapter gridAdapter;
    /**
     * The state given at construction, not the item's current state, decides whether a click
     * removes or adds.
     */
    final boolean checked;
    ImageSelectListener(ImageGridAdapter gridAdapter, boolean checked, ImageItem item) {
        this.gridAdapter = gridAdapter;
        this.checked = checked;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (checked){
            gridAdapter.selectedImages.remove(item);
        }else{
            // With nine images already selected, a further add only shows a notice and changes
            // nothing.
            if (gridAdapter.selectedImages.size()>=9){
                Toast.makeText(gridAdapter.context,gridAdapter.owner.getString(R.string.images_mount_limited),Toast.LENGTH_SHORT).show();
                return;
            }
            gridAdapter.selectedImages.add(item);
        }
        // The item's flag is set to the opposite of the captured state, matching the list change
        // just made.
        item.setSelected(!checked);
        DianDiApp.getEventBus().post(gridAdapter.owner.new SelectedCountEvent(gridAdapter.selectedImages.size()));
        gridAdapter.notifyDataSetChanged();
    }
}
