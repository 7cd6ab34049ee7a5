/*
 * Acts on the three rows of the avatar source chooser: take a photo with the camera, pick one from
 * the gallery, or view the current avatar in a gallery. Camera and gallery results return to the
 * activity's onActivityResult under request codes 100 and 101. Whichever row was tapped, the
 * chooser dialog is then dismissed and its reference cleared.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
    final ContactHomePageActivity activity;

    PhotoSourceItemClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg2) {
        switch (pos) {
            case 0:
                try {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera writes the full-size image into
                    // activity.tempFile instead of returning a thumbnail in the result data.
                    Uri origUri = Uri.fromFile(activity.tempFile);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
                    activity.startActivityForResult(openCameraIntent, 100);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(openAlbumIntent, 101);
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.load_gallery_failed),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case 2:
                // Row 2 shows the signed-in user's avatar, not that of the page's uid.
                String avatar = DiandiApplication.getInstance().getCurrentUser().getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    Intent intent = new Intent(activity, SimplePhototGallery.class);
                    intent.putExtra("URLs", new String[]{avatar});
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, R.string.photo_setting_notice, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Runs after every branch, including an unknown row.
        if (activity.photoChooserDialog != null) {
            activity.photoChooserDialog.dismiss();
            activity.photoChooserDialog = null;
        }
    }

}
