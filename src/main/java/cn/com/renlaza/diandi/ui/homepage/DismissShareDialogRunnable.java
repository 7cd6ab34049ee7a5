/*
 * Main-thread step that closes a ShareResultCallback's progress dialog once the share has been
 * handed off, doing nothing when the dialog is null.
 */
package cn.com.renlaza.diandi.ui.homepage;

class DismissShareDialogRunnable implements Runnable {
    
    final ShareResultCallback task;
    
    DismissShareDialogRunnable(ShareResultCallback task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        if (task.dialog != null) {
            task.dialog.dismiss();
        }
    }
    
}
