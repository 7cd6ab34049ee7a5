/*
 * Routes taps in the photo grid. The cell just after the selected images opens the picker while
 * there are fewer selections than photoSlots. Every other position previews that photo.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final PublishSpaceStatusActivity2 activity;

    ItemClickListener2(PublishSpaceStatusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View v, final int position,
                            long id) {
        // The cell after the last photo adds more photos while there is room left
        if (position == activity.selectedImages.size() && activity.selectedImages.size() != activity.photoSlots.size()) {
            activity.pickPhotos();
        } else {
            activity.previewPhoto(position);
        }
    }
}
