/*
 * Copies each page title the WebView reports into the licence activity's title, so the heading
 * follows the loaded page.
 */
package cn.com.renlaza.diandi.ui.register;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LicenceWebChromeClient extends WebChromeClient {
    private final LicenceViewActivity activity;

    LicenceWebChromeClient(LicenceViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The superclass hook is kept, and the title is then applied on top of it.
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }
}
