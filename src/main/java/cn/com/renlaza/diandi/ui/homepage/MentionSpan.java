/*
 * A clickable text span for a mentioned user. A click opens that user's profile by user id, and
 * the span is drawn in the linked colour without an underline. It shares the adapter's skipClick
 * flag with the other spans and handlers.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceUser;

class MentionSpan extends ClickableSpan {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceUser user;

    MentionSpan(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceUser user) {
        this.spaceAdapter = spaceAdapter;
        this.user = user;
    }

    public void onClick(View view) {
        // Consumes one pending skip, set by a long press, instead of opening the profile.
        if (this.spaceAdapter.skipClick) {
            this.spaceAdapter.skipClick = false;
        } else {
            this.spaceAdapter.openProfile(this.user.getUserId());
        }

    }

    /**
     * The colour is read from the adapter's context resources every time the span is drawn.
     */
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(this.spaceAdapter.context.getResources().getColor(R.color.linked_color));
    }
}
