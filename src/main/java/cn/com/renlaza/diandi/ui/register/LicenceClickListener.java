/*
 * Reloads the agreement page on click by calling the licence activity's loadAgreementPage.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class LicenceClickListener implements View.OnClickListener {
    private final LicenceViewActivity activity;

    LicenceClickListener(LicenceViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadAgreementPage();
    }
}
