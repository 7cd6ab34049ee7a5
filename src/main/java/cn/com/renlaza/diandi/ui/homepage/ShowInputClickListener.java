/*
 * Opens the side menu on a tap, but only while the menu is not already visible.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ShowInputClickListener implements View.OnClickListener {
    ShowInputClickListener(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The visibility check stops showMenu from running again while the menu is already open.
        if (activity.menuLayout.getVisibility() != View.VISIBLE) {
            activity.showMenu();
        }
    }

    final SingleCircleActivity2 activity;
}
