/*
 * Clickable span for a user's name that opens that user's contact page by user id. The text is
 * drawn without underline in the linked colour.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceUser;

class ProfileLinkSpan extends ClickableSpan {
    final ItemDetailFragment owner;
    final SpaceUser user;

    ProfileLinkSpan(ItemDetailFragment detailFragment, SpaceUser spaceUser) {
        this.owner = detailFragment;
        this.user = spaceUser;
    }

    @Override
    public void onClick(View view) {
        // A hasComment flag left by a long press is consumed here, so that click does not also
        // navigate.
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
