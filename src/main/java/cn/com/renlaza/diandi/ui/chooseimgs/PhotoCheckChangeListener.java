/*
 * Stores a preview page's checkbox change in the static checkedState map under that page's path,
 * then reports the same path and state to the static listener.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.widget.CompoundButton;

class PhotoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PreviewGalleryFragment.PreviewPhotoFragment fragment;

    PhotoCheckChangeListener(PreviewGalleryFragment.PreviewPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreviewGalleryFragment.checkedState.put(fragment.path, isChecked);
        PreviewGalleryFragment.listener.onImageChecked(fragment.path, isChecked);
    }
}
