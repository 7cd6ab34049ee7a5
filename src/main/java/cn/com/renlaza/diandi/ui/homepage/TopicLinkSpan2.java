/*
 * Clickable text span for a user mention. A click opens that user's contact home unless the
 * adapter's commentFlag is set. It draws in the linked colour without an underline.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceUser;

class TopicLinkSpan2 extends ClickableSpan {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final SpaceUser topic;

    TopicLinkSpan2(CircleSpaceFragment.SpaceFeedAdapter owner, SpaceUser topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onClick(View widget) {
        // commentFlag is shared adapter state. A set flag swallows exactly one link click and is
        // cleared, so the contact page opens only when the flag was clear.
        if (this.owner.commentFlag) {
            this.owner.commentFlag = false;
        } else {
            this.owner.homeView.openContactHome(this.topic.getUserId());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Underline is turned off, unlike the web link spans.
        ds.setUnderlineText(false);
        ds.setColor(this.owner.activity.getResources().getColor(R.color.linked_color));
    }
}
