/*
 * Handles a choice in the photo-source list of CircleDetailInfoFragment. Position 0 starts the
 * camera and has it write to the fragment's tempFile (request code 100). Position 1 opens the
 * gallery picker (request code 101), and other positions do nothing. Whatever the choice, the
 * photo-source dialog is then dismissed and its field cleared.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class AvatarSourceItemClickListener implements AdapterView.OnItemClickListener {
    final CircleDetailInfoFragment settingsFragment;

    AvatarSourceItemClickListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        switch (i) {
        case 0:
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(settingsFragment.tempFile));
                settingsFragment.startActivityForResult(intent, 100);
            } catch (Exception e) {
                Toast.makeText(settingsFragment.getActivity(), R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
            }
            break;
        case 1:
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                settingsFragment.startActivityForResult(intent, 101);
            } catch (Exception e) {
                Toast.makeText(settingsFragment.activity, settingsFragment.getString(R.string.load_gallery_failed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            break;
        default:
            break;
        }
        // Runs after every branch, including the failure paths.
        if(settingsFragment.photoSourceDialog != null) {
            settingsFragment.photoSourceDialog.dismiss();
            settingsFragment.photoSourceDialog = null;
        }
    }
}
