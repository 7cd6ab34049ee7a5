/*
 * Handles a choice in the photo options dialog. Position 0 opens the system gallery picker for a
 * result, and other positions do nothing. The dialog is dismissed and its reference cleared in
 * every case.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class GalleryPickItemListener implements AdapterView.OnItemClickListener {
    final HomeSpaceFragment owner;

    GalleryPickItemListener(HomeSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        switch (position) {
            case 0:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // request code for picking from the gallery
                    owner.startActivityForResult(intent, 101);
                } catch (Exception e) {
                    // If starting the pick intent throws, for example because no activity can
                    // handle it, a toast reports it and the stack trace is printed.
                    Toast.makeText(owner.activity, owner.getString(R.string.load_gallery_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // The null check covers a dialog that was already closed. Setting the field to null marks
        // that no options dialog is open.
        if (owner.optionsDialog != null) {
            owner.optionsDialog.dismiss();
            owner.optionsDialog = null;
        }
    }
}
