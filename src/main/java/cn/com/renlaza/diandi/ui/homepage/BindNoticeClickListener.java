/*
 * Handles a tap in the phone-binding prompt on the contacts page: it opens the phone-binding
 * notice screen from the fragment's activity and then closes the prompt dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.PhoneBindNoticeActivity;

class BindNoticeClickListener implements View.OnClickListener
{
    final PublishStatusContactsFragment fragment;
    
    BindNoticeClickListener(PublishStatusContactsFragment publishStatusContactsFragment)
    {
        fragment = publishStatusContactsFragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.activity, PhoneBindNoticeActivity.class);
        fragment.startActivity(intent);
        // The dialog is dismissed only after the new screen has been started, so the prompt stays
        // up if startActivity throws.
        fragment.phoneBindDialog.dismiss();
    }
}
