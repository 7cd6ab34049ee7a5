/*
 * Opens the phone-binding notice screen from the contacts chooser fragment, then dismisses the
 * fragment's bind-phone dialog once the new screen has been started.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.PhoneBindNoticeActivity;

class BindPhoneClickListener implements View.OnClickListener{
    final ContactsChooseFragment owner;
    BindPhoneClickListener(ContactsChooseFragment p){
        owner = p;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, PhoneBindNoticeActivity.class);
        owner.startActivity(intent);
        owner.bindPhoneDialog.dismiss();
    }
}
