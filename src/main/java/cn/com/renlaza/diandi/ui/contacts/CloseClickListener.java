/*
 * Close button for PhoneBindFragment that hides the soft keyboard from the clicked view, then
 * leaves through the activity's back handling.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class CloseClickListener implements View.OnClickListener {
    final PhoneBindFragment owner;

    CloseClickListener(PhoneBindFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        StringUtils.hideKeyboard(v);
        owner.getActivity().onBackPressed();
    }
}
