/*
 * Hides the activity's bind-phone dialog when clicked, without opening the binding screen.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HomePageHideListener implements View.OnClickListener {
    final HomePageActivity2 activity;
    HomePageHideListener(HomePageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bindPhoneDialog.hide();
    }
}
