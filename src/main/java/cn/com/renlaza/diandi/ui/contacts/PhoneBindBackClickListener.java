/*
 * Back button for PhoneBindFragment that hands off to the activity's back handling, without hiding
 * the keyboard as CloseClickListener does.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class PhoneBindBackClickListener implements View.OnClickListener {
    final PhoneBindFragment owner;

    PhoneBindBackClickListener(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
