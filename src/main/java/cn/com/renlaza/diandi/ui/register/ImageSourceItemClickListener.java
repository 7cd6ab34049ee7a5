/*
 * Handles a tap in the image source list on the personal info fragment. Position 0 starts the
 * camera writing into host.tempFile, and position 1 opens the gallery picker. Both are started
 * through the fragment, so their results return to it. In every case the fragment's choose dialog
 * is then dismissed and its field cleared.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ImageSourceItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonalInfoFragment host;

    ImageSourceItemClickListener(PersonalInfoFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                //拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(host.tempFile));
                host.startActivityForResult(intent, 100);
                break;
            case 1:
                //相册
                try {
                    // When no gallery app can handle the pick, the start throws; the toast, shown
                    // through host.activity, reports it instead of crashing.
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    host.startActivityForResult(intent, 101);
                } catch (Exception e) {
                    Toast.makeText(host.activity, R.string.load_gallery_failed, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
        // This runs for any position. Nulling the field keeps the same dialog from being dismissed
        // twice.
        if (host.chooseDialog != null) {
            host.chooseDialog.dismiss();
            host.chooseDialog = null;
        }
    }
}
