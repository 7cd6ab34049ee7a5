/*
 * Clickable name in an item's like list, drawn in the linked color with no underline. Unless
 * adapter.commentFlag is set, which it then only clears, a tap opens a contact home.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceUser;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;

class LikeLinkSpan extends ClickableSpan {

    SpaceFeedAdapter adapter;
    SpaceUser reply;

    LikeLinkSpan(SpaceFeedAdapter adapter, SpaceUser reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        if (adapter.commentFlag) {
            adapter.commentFlag = false;
        } else {
            // The user's circle id is passed as the home id, whereas ReplyLinkSpan passes the user
            // id.
            adapter.fragment.openContactHome(reply.getCircleId());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(adapter.context.getResources().getColor(R.color.linked_color));
    }
}
