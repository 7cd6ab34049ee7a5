/*
 * AQuery callback for a photo download started by the gallery fragment. callback casts the result
 * to a File and passes it to onFileSaved. For a non-null file, onFileSaved shows a toast naming
 * the file's parent folder and asks the media scanner to index it. A null file produces no
 * message.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

class SaveFileCallback extends AjaxCallback {

    final ChatPagePhotoGallery.PhotoPageFragment gallery;

    SaveFileCallback(ChatPagePhotoGallery.PhotoPageFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        onFileSaved(url, (File) object, status);
    }

    public void onFileSaved(String url, File file, AjaxStatus status) {
        if (file != null) {
            Toast.makeText(gallery.getActivity(), String.format(gallery.getActivity().getString(R.string.picture_save_success),
                    file.getParentFile().getAbsolutePath()),
                    Toast.LENGTH_SHORT)
                    .show();
            // ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks the system media scanner to
            // index the new picture. Without it, media apps may not list the picture until a later
            // scan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            gallery.getActivity().sendBroadcast(mediaScanIntent);
        }
    }
}
