/*
 * On click, hides the back-to-top control and scrolls the home space fragment's shared instance to
 * the top.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HomePageRefreshListener implements View.OnClickListener {
    final HomePageActivity2 activity;
    HomePageRefreshListener(HomePageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideBackToTop();
        HomeSpaceFragment.getInstance().scrollToTop();
    }
}
