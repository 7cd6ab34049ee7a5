/*
 * Clickable author name, drawn in the linked color with no underline, that opens the contact home
 * for the author's user id. Unlike the comment spans it ignores adapter.commentFlag, so it acts
 * even on the tap that ends a long press.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceAuthor;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;

class ProfileLinkSpan2 extends ClickableSpan {

    SpaceFeedAdapter adapter;
    SpaceAuthor profile;

    ProfileLinkSpan2(SpaceFeedAdapter adapter, SpaceAuthor profile) {
        this.adapter = adapter;
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openContactHome(profile.getUserId());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(adapter.fragment.activity.getResources().getColor(R.color.linked_color));
    }
}
