/*
 * Finishes gallery decoding on the UI thread. A result goes to handleResult; a null result shows a
 * parse-failed toast, hides the preview and restarts camera scanning.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import decode.ScanResult;

class DecodeResultRunnable implements Runnable {

    final DecodeQrRunnable owner;
    final ScanResult result;

    DecodeResultRunnable(DecodeQrRunnable owner, ScanResult result) {
        this.owner = owner;
        this.result = result;
    }


    @Override
    public void run() {
        if (null == result) {
            Toast.makeText(owner.activity, R.string.qrcode_parse_failed, Toast.LENGTH_SHORT).show();
            owner.activity.localImageView.setVisibility(View.GONE);
            // Set before startScan so that a later onResume also restarts the camera.
            owner.activity.resumeScan = true;
            owner.activity.startScan();
        } else {
            owner.activity.handleResult(result);
        }
    }
}
