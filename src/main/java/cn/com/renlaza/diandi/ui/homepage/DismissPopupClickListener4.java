/*
 * Dismisses the phone-bind popup without any further action.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class DismissPopupClickListener4 implements View.OnClickListener {
    DismissPopupClickListener4(SingleCircleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.phoneBindPopup != null) {
            activity.phoneBindPopup.dismiss();
            // The field is cleared after dismissing, so a repeated tap or other code sees no popup
            // and does not dismiss it twice.
            activity.phoneBindPopup = null;
        }
    }

    final SingleCircleActivity2 activity;
}
