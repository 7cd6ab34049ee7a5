/*
 * Opens LicenceViewActivity with an explicit intent, using the activity stored by
 * AboutFragment.onAttach as the context.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.register.LicenceViewActivity;

class LicenceClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    LicenceClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, LicenceViewActivity.class);
        fragment.startActivity(intent);
    }
}
