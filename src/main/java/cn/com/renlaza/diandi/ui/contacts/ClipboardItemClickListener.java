/*
 * Handles a choice in the adapter's copy menu. The first entry copies the stored text to the
 * system clipboard, and any choice closes the menu.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;

class ClipboardItemClickListener implements AdapterView.OnItemClickListener {

    final UserSpaceAdapter adapter;
    final String text;

    ClipboardItemClickListener(UserSpaceAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClipboardManager cmb;
        switch (position) {
            // Only position 0 does any work. Other positions fall through to closing the dialog.
            case 0:
                cmb = (ClipboardManager) adapter.fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
                break;
            default:
                break;
        }
        if (adapter.copyDialog != null) {
            adapter.copyDialog.dismiss();
            // The reference is reset to null after dismissing, so the adapter can tell that no
            // copy dialog is open.
            adapter.copyDialog = null;
        }
    }
}
