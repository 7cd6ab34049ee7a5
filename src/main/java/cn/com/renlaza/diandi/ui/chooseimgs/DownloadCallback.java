package cn.com.renlaza.diandi.ui.chooseimgs;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * Told when a picture has been saved. It shows the folder it went to and asks the media scanner
 * to pick it up, so gallery apps see it.
 */
class DownloadCallback extends AjaxCallback<File> {
    final SimplePhototGallery.PhotoPageFragment fragment;

    DownloadCallback(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        // The page may have been left while the download ran.
        if (fragment.getActivity() == null) {
            return;
        }
        if (file == null) {
            Toast.makeText(fragment.getActivity(), R.string.picture_saved_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fragment.getActivity(), String.format(fragment.getString(R.string.picture_save_success),
                file.getParentFile().getAbsolutePath()), Toast.LENGTH_SHORT).show();
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        fragment.getActivity().sendBroadcast(mediaScanIntent);
    }
}
