package cn.com.renlaza.diandi.ui.chooseimgs;

import android.content.DialogInterface;

/**
 * Handles the picture options dialog. Its first entry saves the picture; the others do nothing.
 */
class OptionsClickListener implements DialogInterface.OnClickListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    OptionsClickListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            fragment.downloadImage();
        }
    }
}
