package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Copies each page's title into the title view, and shows the loading icon until the page has
 * fully loaded.
 */
class WebChromeListener extends WebChromeClient {
    final WebLinkViewActivity activity;

    WebChromeListener(WebLinkViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.loadingIcon.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
