/*
 * Shows the agreement page in a WebView when the device reports network access. Otherwise it hides
 * the WebView and shows an error notice that can be tapped, plus a toast. onCreate styles the
 * action bar and sets a loading title before initViews and loadAgreementPage run, and the home
 * button is routed to onBackPressed.
 */
package cn.com.renlaza.diandi.ui.register;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

import g.a_2;

public class LicenceViewActivity extends g.b_2 {
  TextView errorNotice;
  WebView webView;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android only accepts window features requested before setContentView; calling it afterwards
    // throws.
    requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    setContentView(R.layout.activity_licence_view);

    a_2 actionBarCompat = f();
    Drawable drawable = getResources().getDrawable(R.drawable.actionbar_background);
    actionBarCompat.a(drawable);
    f().a(true);
    actionBarCompat.b(R.drawable.blank_stack);
    actionBarCompat.a(R.drawable.back_icon_with_size);
    setTitle(R.string.is_loading_notice);
    initViews();
    loadAgreementPage();
  }


  private void initViews(){
    errorNotice=(TextView)findViewById(R.id.loading_error_notice);
    errorNotice.setOnClickListener(new LicenceClickListener(this));
    webView=(WebView)findViewById(R.id.licence_view_container);
  }


  /**
   * Re-checks the network on every call and switches the visibility of both views, so after any
   * call exactly one of errorNotice and webView is visible.
   */
  final void loadAgreementPage(){
    if(StringUtils.isNetworkAvailable(this)){
      webView.setVisibility(View.VISIBLE);
      webView.loadUrl("https://app.example/agreement");
      errorNotice.setVisibility(View.GONE);
      webView.setWebChromeClient(new LicenceWebChromeClient(this));
    }else{
      errorNotice.setVisibility(View.VISIBLE);
      webView.setVisibility(View.GONE);
      Toast.makeText(this,getString(R.string.network_error),Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu){
    // Returning true with no items still lets the menu exist; the home button is handled in
    // onOptionsItemSelected.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean b;
    int id = item.getItemId();
    if(id== android.R.id.home){
      onBackPressed();
      b=true;
    }else{
      b=super.onOptionsItemSelected(item);
    }
    return b;
  }
}
