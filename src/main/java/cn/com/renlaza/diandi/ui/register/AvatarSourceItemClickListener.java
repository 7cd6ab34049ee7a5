/*
 * Handles a tap in the avatar source list on the registration info screen. Position 0 starts the
 * camera, which writes its image into the activity's tempFile. Position 1 opens the gallery
 * picker. In every case the activity's picker dialog is then dismissed and its field cleared.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class AvatarSourceItemClickListener implements AdapterView.OnItemClickListener {
    private final RegisterInfoSettingActivity activity;

    AvatarSourceItemClickListener(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                //拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full image to this file, so activity.tempFile must
                // already be set when the item is tapped.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
                activity.startActivityForResult(intent, 100);
                break;
            case 1:
                //相册
                try {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, 101);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.load_gallery_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
        // This runs for any position, even one outside 0 and 1. Nulling the field keeps the same
        // dialog from being dismissed twice.
        if (activity.pickerDialog != null) {
            activity.pickerDialog.dismiss();
            activity.pickerDialog = null;
        }
    }
}
