/*
 * Handles the camera-or-gallery choice for a new image from the fragment's options dialog.
 * Position 0 starts the camera, writing to the fragment's tempFile with request code 110. Position
 * 1 starts the gallery picker with request code 111. Launch failures are shown as toasts, and
 * after any choice the dialog is dismissed and cleared.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ImagePickItemListener implements AdapterView.OnItemClickListener {

    private final CircleSpaceFragment fragment;

    ImagePickItemListener(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: //相机
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its image into tempFile, so tempFile must be set
                    // beforehand. A null file makes Uri.fromFile throw, and the catch then shows
                    // the camera-failed toast.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(fragment.tempFile));
                    fragment.startActivityForResult(intent, 110);
                } catch (Exception e) {
                    // Unlike the gallery branch, a camera failure shows the toast without printing
                    // the stack trace.
                    Toast.makeText(fragment.getActivity(), R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1: //图库
                try {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.startActivityForResult(i, 111);
                } catch (Exception e) {
                    Toast.makeText(fragment.activity, fragment.getString(R.string.load_gallery_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
        if (fragment.optionsDialog != null) {
            fragment.optionsDialog.dismiss();
            fragment.optionsDialog = null;
        }
    }

}
