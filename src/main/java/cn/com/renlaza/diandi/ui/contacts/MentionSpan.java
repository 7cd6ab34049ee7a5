/*
 * Makes a circle mention clickable: a click asks the fragment to open the item's circle.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.CircleItem;

class MentionSpan extends ClickableSpan {

    final UserSpaceFragment.UserSpaceAdapter holder;
    final CircleItem item;

    MentionSpan(UserSpaceFragment.UserSpaceAdapter holder, CircleItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View widget) {
        holder.fragment.openCircle(item.getCircleId());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Both settings replace the default link look, so the mention is drawn in the linked
        // colour with no underline.
        ds.setUnderlineText(false);
        ds.setColor(holder.context.getResources().getColor(R.color.linked_color));
    }
}
