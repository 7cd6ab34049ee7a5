/*
 * Hides the fragment's bind-phone dialog rather than dismissing it, so the same dialog object can
 * be shown again.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class PopupHideClickListener implements View.OnClickListener{
    final ContactsChooseFragment owner;
    PopupHideClickListener(ContactsChooseFragment p){
        owner = p;
    }

    @Override
    public void onClick(View v) {
        owner.bindPhoneDialog.hide();
    }
}
