package cn.com.renlaza.diandi.ui.homepage;

import android.support.v4.view.ViewPager;

/**
 * Tells the home page when its pager settles on another tab.
 */
class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomePage2Fragment fragment;

    HomePageChangeListener(HomePage2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (!HomePage2Fragment.getSkipNavigation() && fragment.activity != null) {
            fragment.activity.onPageSelected();
        }
    }
}
