/*
 * Clickable span for a link inside item text. It launches WebLinkViewActivity with the address
 * under "URL", except when the adapter's commentFlag is set. It is shown underlined in the linked
 * colour.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class WebLinkSpan3 extends ClickableSpan {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final String url;

    WebLinkSpan3(CircleSpaceFragment.SpaceFeedAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // When the shared flag is set, the click only resets it and returns, so no activity
        // starts.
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
        // The underline sets web links apart from the name spans, which use the same colour
        // without one.
        ds.setUnderlineText(true);
        ds.setColor(this.owner.activity.getResources().getColor(R.color.linked_color));
    }
}
