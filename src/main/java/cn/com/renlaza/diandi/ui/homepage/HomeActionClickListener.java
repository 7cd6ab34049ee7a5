/*
 * Click handler whose only action is calling hideOptions on the held fragment.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HomeActionClickListener implements View.OnClickListener {
    private final HomeSpaceFragment fragment;

    HomeActionClickListener(HomeSpaceFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.hideOptions();
    }
}
