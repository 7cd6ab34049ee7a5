/*
 * Click listener that forwards every click to the owning fragment's showNameEditor.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

    CircleDetailInfoFragment owner;

    SecondActionClickListener (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.showNameEditor();
    }

}
