/*
 * Handles a choice in the photo options dialog: only the choice at which == 0 calls the fragment's
 * saveImage.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.DialogInterface;

class SaveDialogClickListener implements DialogInterface.OnClickListener {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    SaveDialogClickListener(ChatPagePhotoGallery.PhotoPageFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                gallery.saveImage();
                break;
            default:
                // Every other which value, including any button constant, does nothing here.
                break;
        }
    }
}
