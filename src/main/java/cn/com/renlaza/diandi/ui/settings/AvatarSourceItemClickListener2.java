/*
 * Handles the choice made in the avatar-source list dialog. Position 0 starts the camera and
 * position 1 opens the gallery picker, and their results return to the fragment's onActivityResult
 * under request codes 100 and 101. A failure to start either one shows a toast instead of
 * propagating. Whatever the position, the list dialog is dismissed and forgotten afterwards.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class AvatarSourceItemClickListener2 implements AdapterView.OnItemClickListener {
    final AccountSettingsFragment fragment;

    AvatarSourceItemClickListener2(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                try {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera app writes the captured image to this file URI,
                    // the fragment's tempFile, so the tempFile field must be set before this list
                    // is shown.
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(fragment.tempFile));
                    fragment.startActivityForResult(openCameraIntent,
                            100);
                } catch (Exception e) {
                    Toast.makeText(fragment.getActivity(), R.string.camera_open_failed,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.startActivityForResult(openAlbumIntent,
                            101);
                } catch (Exception e) {
                    Toast.makeText(fragment.settingActivity,
                            fragment.getString(R.string.load_gallery_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            // Other positions start nothing, but they still reach the dialog dismissal below.
            default:
                break;

        }
        if (fragment.listDialog != null) {
            fragment.listDialog.dismiss();
            fragment.listDialog = null;
        }
    }
}
