/*
 * Posted to the main looper once a share is handed off, it closes the progress dialog if there is
 * one.
 */
package cn.com.renlaza.diandi.ui.comment;

class DismissTask implements Runnable {
    final ShareResultCallback outer;

    DismissTask(ShareResultCallback outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void run() {
        if (outer.progressDialog != null) {
            outer.progressDialog.dismiss();
        }
    }
}
