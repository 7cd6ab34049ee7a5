/*
 * Clickable text span for a circle entry that opens the contact home for it on every click. It
 * draws in the linked colour without an underline.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.CircleItem;

class UserLinkSpan3 extends ClickableSpan {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final CircleItem user;

    UserLinkSpan3(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, CircleItem circleFriend) {
        this.owner = homeFeedAdapter;
        this.user = circleFriend;
    }

    @Override
    public void onClick(View widget) {
        // The circle ID is passed, not a user ID; this span does not consult commentFlag.
        owner.homeView.openContactHome(this.user.getCircleId());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(this.owner.activity.getResources().getColor(R.color.linked_color));
    }
}
