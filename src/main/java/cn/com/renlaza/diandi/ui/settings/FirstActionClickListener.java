/*
 * Click listener that forwards every click to the owning fragment's onPortraitClick handler.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

    CircleDetailInfoFragment owner;

    FirstActionClickListener (final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onPortraitClick();
    }

}
