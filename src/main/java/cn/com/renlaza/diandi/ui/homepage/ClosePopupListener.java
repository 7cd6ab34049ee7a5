/*
 * Click handler that closes the adapter's status popup if one is open, then clears the field so
 * that a second click does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class ClosePopupListener implements View.OnClickListener {

    final SpaceAdapter owner;
    
    ClosePopupListener(SpaceAdapter a_) {
        owner = a_;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.statusPopup != null) {
            owner.statusPopup.dismiss();
            owner.statusPopup = null;
        }
    }
    
}
