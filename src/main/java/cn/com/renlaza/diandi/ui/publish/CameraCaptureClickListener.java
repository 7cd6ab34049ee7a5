/*
 * Hides the activity's panels and starts the system camera, which is told to write the full photo
 * into the activity's cameraPhotoFile and to return under request code 221. Any exception along
 * the way only shows a short failure toast.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class CameraCaptureClickListener implements View.OnClickListener {
    final PublishSpaceStatusActivity2 activity;

    CameraCaptureClickListener(PublishSpaceStatusActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.hidePanels();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes into the same file that ImageCompressRunnable2 later reads and
            // compresses.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPhotoFile));
            activity.startActivityForResult(captureIntent, 221);
        } catch(Exception e) {
            Toast.makeText(activity, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
