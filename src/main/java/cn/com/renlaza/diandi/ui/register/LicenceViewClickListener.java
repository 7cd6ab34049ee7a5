/*
 * Opens LicenceViewActivity from the account details screen, building the intent from the activity
 * the RegisterInfoFragment stored when it was attached.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.view.View;

class LicenceViewClickListener implements View.OnClickListener {
    final RegisterInfoFragment fragment;

    LicenceViewClickListener(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.registerActivity, LicenceViewActivity.class);
        fragment.startActivity(intent);
    }
}
