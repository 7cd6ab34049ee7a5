/*
 * Observer for the circle photo upload started by PhotoUploadTask. Success stores the uploaded
 * file's access URL as the circle logo and reloads the circle; failure logs, shows a toast and
 * prints the trace.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;

class PhotoUploadCallback implements rx.Observer<FileInfo> {
    final PhotoUploadTask uploader;

    PhotoUploadCallback(PhotoUploadTask uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onNext(final FileInfo photo) {
        // The progress dialog is dismissed first on both paths, so it must be set before the
        // upload starts.
        uploader.settingsFragment.progressDialog.dismiss();

        String url = photo.getAccessURL();
        uploader.settingsFragment.circle.setCircleLogo(url);
        uploader.settingsFragment.reloadCircle();
    }

    @Override
    public void onError(final Throwable throwable) {
        uploader.settingsFragment.progressDialog.dismiss();
        CircleDetailInfoFragment.LOG.info("photo upload failed");
        Toast.makeText(uploader.settingsFragment.activity, uploader.settingsFragment.activity.getString(R.string.circle_photo_update_failed), Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
