/*
 * Handles item clicks in ScanningResultActivity's copy dialog. Position 0 puts the stored text on
 * the clipboard, and a click on any item then dismisses the activity's dialog and clears the
 * reference to it.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class CopyTextItemListener implements AdapterView.OnItemClickListener {

    final ScanningResultActivity activity;
    final String text;

    CopyTextItemListener(ScanningResultActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first item has an action; other positions just close the dialog.
        switch (position) {
            case 0:
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(text);
                break;
        }
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            // Clearing the field records that no dialog is showing.
            activity.dialog = null;
        }
    }
}
