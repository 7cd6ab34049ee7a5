/*
 * Clickable text span for a web address. A click opens WebLinkViewActivity with the URL under the
 * extra key "URL", unless the adapter's commentFlag is set. It draws underlined in the linked
 * colour.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class WebLinkClickSpan extends ClickableSpan {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final String url;

    WebLinkClickSpan(CircleSpaceFragment.SpaceFeedAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // A set flag consumes this click: it is cleared and no page opens, so only the next click
        // on a link navigates.
        if (this.owner.commentFlag) {
            this.owner.commentFlag = false;
            return;
        }
        Intent intent = new Intent(this.owner.homeView.getActivity(), WebLinkViewActivity.class);
        intent.putExtra("URL", this.url);
        this.owner.homeView.startActivity(intent);
    }

	@Override
    public void updateDrawState(TextPaint ds) {
        // Underlined, unlike the user and circle spans.
        ds.setUnderlineText(true);
        ds.setColor(this.owner.activity.getResources().getColor(R.color.linked_color));
    }
}
