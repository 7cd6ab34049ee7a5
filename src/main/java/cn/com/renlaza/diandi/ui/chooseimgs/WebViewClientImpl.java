package cn.com.renlaza.diandi.ui.chooseimgs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside this browser page instead of handing them to another app.
 */
class WebViewClientImpl extends WebViewClient {
    final WebLinkViewActivity activity;

    WebViewClientImpl(WebLinkViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
