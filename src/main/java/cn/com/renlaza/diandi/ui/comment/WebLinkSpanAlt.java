/*
 * Clickable span for a web address that behaves like WebLinkSpan. A click starts
 * WebLinkViewActivity with the url under the "URL" extra, and the text is drawn underlined in the
 * linked colour.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class WebLinkSpanAlt extends ClickableSpan {
    final ItemDetailFragment owner;
    final String url;

    WebLinkSpanAlt(ItemDetailFragment detailFragment, String str) {
        this.owner = detailFragment;
        this.url = str;
    }

    @Override
    public void onClick(View view) {
        // When a long press has just set hasComment, this click only resets the flag and returns,
        // so no page is opened for that gesture.
        if (owner.hasComment) {
            owner.hasComment = false;
            return;
        }
        Intent intent = new Intent(owner.getActivity(), WebLinkViewActivity.class);
        intent.putExtra("URL", url);
        owner.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(true);
        paint.setColor(owner.activity.getResources().getColor(R.color.linked_color));
    }
}
