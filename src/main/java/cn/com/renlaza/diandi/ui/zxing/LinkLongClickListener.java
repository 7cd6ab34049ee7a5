/*
 * On a long press, sets copyEnabled so the span's following click is skipped, then shows the copy
 * dialog for the whole content. Returning true consumes the press.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.view.View;

class LinkLongClickListener implements View.OnLongClickListener {

    final ScanningResultActivity activity;

    LinkLongClickListener(ScanningResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.copyEnabled = true;
        activity.showCopyDialog(activity.content);
        return true;
    }
}
