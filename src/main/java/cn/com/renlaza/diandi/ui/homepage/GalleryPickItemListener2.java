/*
 * Handles a choice in the fragment's image options dialog. Position 0 launches the system gallery
 * picker with request code 101; any other position launches nothing. The options dialog is
 * dismissed and cleared after any choice.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class GalleryPickItemListener2 implements AdapterView.OnItemClickListener {

    private final CircleSpaceFragment fragment;

    GalleryPickItemListener2(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: { //图库
                try {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.startActivityForResult(i, 101);
                } catch (Exception e) {
                    Toast.makeText(fragment.activity, fragment.activity.getString(R.string.load_gallery_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
        }
        // This runs after the switch for every position, including failed launches.
        if (fragment.optionsDialog != null) {
            fragment.optionsDialog.dismiss();
            fragment.optionsDialog = null;
        }
    }

}
