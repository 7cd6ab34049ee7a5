/*
 * Clickable span for a user named in forwarded content. It opens that user's contact page by user
 * id and draws the text without underline in the linked colour.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceUser;

class ForwardProfileLinkSpan extends ClickableSpan {
    final ItemDetailFragment owner;
    final SpaceUser user;

    ForwardProfileLinkSpan(ItemDetailFragment detailFragment, SpaceUser spaceUser) {
        this.owner = detailFragment;
        this.user = spaceUser;
    }

    @Override
    public void onClick(View view) {
        // A hasComment flag left by a long press makes this click only reset the flag instead of
        // navigating.
        if (owner.hasComment) {
            owner.hasComment = false;
        } else {
            owner.openContactPage(user.getUserId());
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
        paint.setColor(owner.activity.getResources().getColor(R.color.linked_color));
    }
}
