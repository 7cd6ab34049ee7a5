/*
 * Reacts to the storage medium being removed. It shows a long toast and ends the file chooser that
 * created it with RESULT_CANCELED, by calling finishWithFile(null) on the stored activity
 * reference.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class MediaRemovedReceiver extends BroadcastReceiver {
    private final FileChooserActivity activity;

    MediaRemovedReceiver(FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, R.string.storage_removed, Toast.LENGTH_LONG)
                .show();
        activity.finishWithFile(null);
    }
}
