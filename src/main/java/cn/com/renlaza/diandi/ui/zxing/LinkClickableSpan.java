/*
 * Link span for the scanned text in ScanningResultActivity. A click opens the URL in
 * WebLinkViewActivity under the extra "URL", and the link is drawn in linked_color.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class LinkClickableSpan extends ClickableSpan {

    final ScanningResultActivity activity;
    final String url;

    LinkClickableSpan(ScanningResultActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // A long press sets copyEnabled, so the next click only clears the flag and does not open
        // the page behind the copy dialog.
        if (activity.copyEnabled) {
            activity.copyEnabled = false;
        } else {
            Intent intent = new Intent(activity, WebLinkViewActivity.class);
            intent.putExtra("URL", url);
            activity.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super, so the resource color replaces the default link color while the
        // rest of the default styling stays.
        ds.setColor(activity.getResources().getColor(R.color.linked_color));
    }
}
