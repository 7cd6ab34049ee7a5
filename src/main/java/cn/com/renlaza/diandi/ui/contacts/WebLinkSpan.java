/*
 * Link span for URLs in message text. A tap opens WebLinkViewActivity with the URL, and the link
 * is drawn in linked_color.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;

class WebLinkSpan extends ClickableSpan {

    final UserSpaceAdapter adapter;
    final String url;

    WebLinkSpan(UserSpaceAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.fragment.activity, WebLinkViewActivity.class);
        i.putExtra("URL", url);
        adapter.fragment.activity.startActivity(i);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first and applies ClickableSpan's default styling, including the underline.
        // The color set after it replaces the default link color.
        super.updateDrawState(ds);
        ds.setColor(adapter.fragment.activity.getResources().getColor(R.color.linked_color));
    }
}
