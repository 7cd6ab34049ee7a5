/*
 * Clickable text span for web links in feed items: it opens the in-app link viewer and draws the
 * link in the app's link colour.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class WebLinkSpan4 extends ClickableSpan {
    final String url;

    WebLinkSpan4(CircleSpaceFragment.SpaceFeedAdapter outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.outer.activity, WebLinkViewActivity.class);
        // The link viewer reads the address from the "URL" extra.
        intent.putExtra("URL", this.url);
        outer.outer.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The parent call applies the standard ClickableSpan link styling, including the
        // underline. Only the colour is replaced afterwards.
        super.updateDrawState(paint);
        // The colour is read from the activity's resources each time the span is drawn.
        paint.setColor(outer.outer.activity.getResources().getColor(R.color.linked_color));
    }

    final CircleSpaceFragment.SpaceFeedAdapter outer;
}
