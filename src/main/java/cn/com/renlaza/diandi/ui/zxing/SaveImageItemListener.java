/*
 * Handles the save dialog. Position 0 snapshots the QR container and writes the snapshot to a file
 * on a new thread. A click on any item then dismisses the activity's dialog and clears the
 * reference to it.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

class SaveImageItemListener implements AdapterView.OnItemClickListener {

    final QRCodeReviewActivity activity;

    SaveImageItemListener(QRCodeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The cache has to be enabled before getDrawingCache returns a bitmap of the
                // view's current drawing.
                activity.qrCodeContainer.setDrawingCacheEnabled(true);
                Bitmap src = activity.qrCodeContainer.getDrawingCache();
                // File writing runs on its own thread so the UI thread is not blocked.
                new Thread(new SaveBitmapRunnable(this, src)).start();
                break;
        }
        if (null != activity.dialog) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
