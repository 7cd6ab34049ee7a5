/*
 * Hides the soft keyboard for the view captured at construction whenever a click arrives, no
 * matter which view was actually clicked.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class DetailInfoClickListener implements View.OnClickListener {
    final DetailInfoCheckfragment checkFragment;
    final View view;
    DetailInfoClickListener(DetailInfoCheckfragment checkfragment, View view) {
        this.checkFragment = checkfragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        StringUtils.hideKeyboard(this.view);
    }
}
