/*
 * Posted to the main looper when a share fails, it closes the share progress dialog and shows the
 * jump_error_notice toast.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class DismissAndToastTask implements Runnable {
    final ShareResultCallback outer;

    DismissAndToastTask(ShareResultCallback outerClass) {
        outer = outerClass;
    }

    @Override
    public void run() {
        outer.progressDialog.dismiss();
        Toast.makeText(outer.fragment.activity, R.string.jump_error_notice, Toast.LENGTH_SHORT).show();
    }
}
