/*
 * Clickable span for a link inside a chat message. A tap opens the URL in the in-app web view
 * activity, and drawing colours the link with the app's linked colour.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class LinkSpan extends ClickableSpan {
    final String url;
    final CircleChatFragment.ChatHistoryAdapter panel;
    LinkSpan(CircleChatFragment.ChatHistoryAdapter adapter, String link) {
        panel = adapter;
        url = link;
    }

    @Override
    public void onClick(View view) {
        // TextLongClickListener sets this flag. Clearing it here swallows only the tap that ends
        // that long press, so the next tap opens the link.
        if (panel.loadingFlag) {
            // A long click just happened, don't open the link

            panel.loadingFlag = false;
        } else {
            Intent intent = new Intent(panel.chatFragment.activity, WebLinkViewActivity.class);
            // The address travels under the extra key "URL".
            intent.putExtra("URL", url);
            panel.chatFragment.activity.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Calling super first keeps ClickableSpan's default styling, such as the underline, and
        // only the colour is replaced.
        ds.setColor(panel.chatFragment.activity.getResources().getColor(R.color.linked_color));
    }
}
