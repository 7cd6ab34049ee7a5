/*
 * CloseClickListener finishes its WebLinkViewActivity when its view is clicked.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

/**
 * Closes the browser page.
 */
class CloseClickListener implements View.OnClickListener {
    final WebLinkViewActivity activity;

    CloseClickListener(WebLinkViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
