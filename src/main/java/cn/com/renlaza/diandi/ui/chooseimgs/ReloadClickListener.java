package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

/**
 * Loads the current page again. Nothing happens when no page was opened.
 */
class ReloadClickListener implements View.OnClickListener {
    final WebLinkViewActivity activity;

    ReloadClickListener(WebLinkViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView != null) {
            activity.webView.reload();
        }
    }
}
