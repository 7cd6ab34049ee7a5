/*
 * Click handler that dismisses the adapter's action popup when one exists, while the actionPopup
 * field stays set after the popup closes.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class ClosePopupListener3 implements View.OnClickListener {

    final SpaceAdapter owner;
    
    ClosePopupListener3(SpaceAdapter a_) {
        owner = a_;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.actionPopup != null) {
            owner.actionPopup.dismiss();
        }
    }
    
}
