/*
 * Handles the choice made in DetailInfoCheckfragment's photo dialog. Position 0 launches the
 * camera, writing to the fragment's temp file, with request code 100. Position 1 opens the gallery
 * picker with request code 101, and any other position starts nothing. In every case the dialog is
 * then dismissed and cleared.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class PickImageItemClickListener implements AdapterView.OnItemClickListener {
    final DetailInfoCheckfragment fragment;

    /* Constructor. */

    PickImageItemClickListener(DetailInfoCheckfragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long item_id)
    {
        switch (position) {
            case 0: // take a photo with the camera
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera app saves the full image to tempFile instead
                // of returning it in the result intent.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.tempFile));
                fragment.startActivityForResult(openCameraIntent, 100);
                break;

            case 1: // pick an image from the gallery
                try {
                    // If the picker cannot be started, a toast is shown and the dialog is still
                    // dismissed below.
                    Intent openGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.startActivityForResult(openGalleryIntent, 101);
                } catch (Exception e) {
                    Toast.makeText(fragment.activity, R.string.load_gallery_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            // Clearing the field makes a later call skip the dismiss.
            fragment.dialog = null;
        }
    }
}
