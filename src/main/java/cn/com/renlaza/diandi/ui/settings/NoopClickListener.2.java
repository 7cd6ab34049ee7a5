/*
 * Click listener whose onClick does nothing; it keeps a reference to the fragment but never reads
 * it.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    CircleDetailInfoFragment owner;

    NoopClickListener(final CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        //Noop
    }

}
