/*
 * A clickable span that opens a user's profile by user id, drawn in the linked colour without an
 * underline. As in MentionSpan, a pending skipClick from a long press is consumed instead of
 * opening the profile.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceUser;

class ProfileLinkSpan extends ClickableSpan {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceUser user;

    ProfileLinkSpan(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceUser user) {
        this.spaceAdapter = spaceAdapter;
        this.user = user;
    }

    public void onClick(View view) {
        // One long press arms the flag, and the next span click only clears it.
        if (this.spaceAdapter.skipClick) {
            this.spaceAdapter.skipClick = false;
        } else {
            this.spaceAdapter.openProfile(this.user.getUserId());
        }

    }

    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(this.spaceAdapter.context.getResources().getColor(R.color.linked_color));
    }
}
