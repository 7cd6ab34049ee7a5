/*
 * Shows the web page named by the URL intent extra in a WebView, with close and reload buttons and
 * a title first set to the loading notice. onCreate configures the WebView, normalizes the
 * address, loads it and then attaches chrome and view clients. The back key walks the page history
 * before leaving, and the lifecycle methods pause, resume and stop the WebView along with the
 * activity.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

//点击链接的WebView界面
public class WebLinkViewActivity extends BaseActivity {
    FrameLayout closeButton;
    FrameLayout reloadButton;
    TextView titleView;
    ImageView loadingIcon;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_web_link_view);
        f().c();
        bindViews();
        titleView.setText(R.string.is_loading_notice);

        String requestedUrl = getIntent().getStringExtra("URL");
        // A missing extra shows a toast and finishes at once, leaving webView null.
        if (requestedUrl == null) {
            Toast.makeText(this, "url is empty", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            webView = (WebView) findViewById(R.id.web_view);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            // These settings are applied by reflection inside one try, so a missing method or
            // failed call silently skips that setting and every one after it; the app cache gets 8
            // * 1024 * 1024 bytes.
            try {
                WebSettings.class.getMethod("setDomStorageEnabled", boolean.class).invoke(webView.getSettings(), true);
                WebSettings.class.getMethod("setDatabaseEnabled", boolean.class).invoke(webView.getSettings(), true);
                WebSettings.class.getMethod("setDatabasePath", String.class)
                        .invoke(webView.getSettings(), "/data/data/" + getPackageName() + "/databases/");
                //为WebView控件内部的超长网页文件开启缓存。参数为缓存文件的大小。
                WebSettings.class.getMethod("setAppCacheMaxSize", long.class).invoke(webView.getSettings(), 8 * 1024 * 1024);

                WebSettings.class.getMethod("setAppCachePath", String.class)
                        .invoke(webView.getSettings(), "/data/data/" + getPackageName() + "/cache/");

                WebSettings.class.getMethod("setAppCacheEnabled", boolean.class).invoke(webView.getSettings(), true);
            } catch (NoSuchMethodException e) {
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
            int version = Build.VERSION.SDK_INT;
            // On API level 16 and below, the searchBoxJavaBridge_ interface is removed before any
            // page is loaded.
            if (version <= 16) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            }
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.requestFocus();
            try {
                new URL(requestedUrl);
            } catch (MalformedURLException e) {
                if (!requestedUrl.startsWith("http://")) {
                    try {
                        new URL("http://" + requestedUrl);
                        requestedUrl = "http://" + requestedUrl;
                    } catch (MalformedURLException f) {
                    }
                }
            }
            webView.loadUrl(requestedUrl);
            webView.setWebChromeClient(new WebChromeListener(this));
            webView.setWebViewClient(new WebViewClientImpl(this));
        }
    }

    private void bindViews() {
        loadingIcon = (ImageView) findViewById(R.id.loading_icon_view);
        titleView = (TextView) findViewById(R.id.web_view_title);
        closeButton = (FrameLayout) findViewById(R.id.close_page_view);
        closeButton.setOnClickListener(new CloseClickListener(this));
        reloadButton = (FrameLayout) findViewById(R.id.reload_page_view);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the page history and only closes the activity when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity, mirroring onResume, where it resumes after
        // it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early-finish path in onCreate, where no WebView was set up.
        if (webView != null)
            webView.stopLoading();
        super.onDestroy();
    }

}
