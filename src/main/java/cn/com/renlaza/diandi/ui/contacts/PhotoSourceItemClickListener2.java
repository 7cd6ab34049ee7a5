/*
 * Handles a choice in the photo source list: position 0 starts the camera and position 1 the
 * gallery. Afterwards the dialog is closed whichever item was picked, and any other position only
 * closes it.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class PhotoSourceItemClickListener2 implements  AdapterView.OnItemClickListener {
  final CircleCreationFragment fragment;

  PhotoSourceItemClickListener2(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (position) {
      case 0:
        try {
          // camera and save to temp file
          Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
          // The camera writes into tempPortraitFile, which getPortraitFile created empty. The
          // handler for code 100 checks the file's length to see whether a photo was saved.
          cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.tempPortraitFile));
          fragment.startActivityForResult(cameraIntent, 100);
        } catch (Exception e) {
          // If no app handles the intent, startActivityForResult throws and the user sees a toast
          // instead.
          Toast.makeText(fragment.getActivity(), R.string.camera_open_failed,
              Toast.LENGTH_SHORT).show();
        }
        break;
      case 1:
        // use picture gallery
        try {
          Intent gallaryIntent =
              new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          // The picked image's URI comes back under request code 101 and goes straight to
          // cropping.
          fragment.startActivityForResult(gallaryIntent, 101);
        } catch (Exception e) {
          Toast.makeText(fragment.host, fragment.getString(R.string.load_gallery_failed),
              Toast.LENGTH_SHORT).show();
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
    // Runs after either branch, even when starting the activity failed. Clearing the field lets
    // showPhotoSourceDialog build a fresh dialog next time.
    if (fragment.photoSourceDialog != null) {
      fragment.photoSourceDialog.dismiss();
      fragment.photoSourceDialog = null;
    }
  }
}
