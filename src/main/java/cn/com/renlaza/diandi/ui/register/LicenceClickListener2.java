/*
 * Opens LicenceViewActivity from the phone binding screen; the intent is built on the fragment's
 * attached activity, which onAttach must have set first.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.view.View;

class LicenceClickListener2 implements View.OnClickListener {
    final PhoneBindFragment fragment;

    LicenceClickListener2(PhoneBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.registerActivity, LicenceViewActivity.class);
        fragment.startActivity(intent);
    }
}
