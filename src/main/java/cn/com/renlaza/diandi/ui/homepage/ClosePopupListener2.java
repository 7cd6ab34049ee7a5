/*
 * Click handler that dismisses the adapter's delete popup when one exists, while the deletePopup
 * field keeps its reference afterwards.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class ClosePopupListener2 implements View.OnClickListener {

    final SpaceAdapter owner;
    
    ClosePopupListener2(SpaceAdapter a_) {
        owner = a_;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.deletePopup != null) {
            owner.deletePopup.dismiss();
        }
    }
    
}
