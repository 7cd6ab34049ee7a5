/*
 * Click handler in the bind-phone dialog: it starts PhoneBindNoticeActivity from the fragment,
 * then dismisses the dialog, unlike HideDialogClick, which only hides it.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.PhoneBindNoticeActivity;

class PhoneBindClick implements View.OnClickListener {
    final ItemDetailFragment fragment;

    PhoneBindClick(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, PhoneBindNoticeActivity.class);
        fragment.startActivity(intent);
        fragment.bindPhoneDialog.dismiss();
    }
}
