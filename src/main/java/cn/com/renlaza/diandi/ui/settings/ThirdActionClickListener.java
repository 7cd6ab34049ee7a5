/*
 * Click listener that forwards every click to the owning fragment's showDescriptionEditor.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {

    CircleDetailInfoFragment owner;

    ThirdActionClickListener (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.showDescriptionEditor();
    }

}
