/*
 * Main-thread failure step for ShareResultCallback that closes its dialog and shows
 * jump_error_notice; onFailure posts it only when that dialog is non-null.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ShareErrorRunnable implements Runnable {
    
    final ShareResultCallback task;
    
    ShareErrorRunnable(ShareResultCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.dismiss();
        Toast.makeText(task.owner.fragment.activity, R.string.jump_error_notice, Toast.LENGTH_SHORT).show();
    }
    
}
