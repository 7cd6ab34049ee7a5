/*
 * Click listener that empties the owning fragment's name edit field by setting its text to an
 * empty string.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ClearTextClickListener2 implements View.OnClickListener {

    CircleDetailInfoFragment owner;

    ClearTextClickListener2 (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.nameEditView.setText("");
    }

}
