/*
 * Clickable span that opens a circle from the id text it holds, drawn in the linked colour without
 * underline. Unlike the other spans it does not check hasComment. userId must be decimal digits,
 * or parsing throws.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;

class ReplyUserSpan extends ClickableSpan {
    final ItemDetailFragment owner;
    final String userId;

    ReplyUserSpan(ItemDetailFragment detailFragment, String str) {
        this.owner = detailFragment;
        this.userId = str;
    }

    @Override
    public void onClick(View view) {
        owner.openCircle(Long.parseLong(userId));
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(owner.activity.getResources().getColor(R.color.linked_color));
        paint.setUnderlineText(false);
    }
}
