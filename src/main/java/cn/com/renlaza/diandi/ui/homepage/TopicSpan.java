/*
 * A clickable span whose click opens a profile by the user's circle id rather than the user id,
 * through the adapter's openProfile. It is drawn in the linked colour without an underline, and a
 * pending skipClick is consumed instead of acting.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceUser;

class TopicSpan extends ClickableSpan {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceUser user;

    TopicSpan(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceUser user) {
        this.spaceAdapter = spaceAdapter;
        this.user = user;
    }

    public void onClick(View view) {
        if (this.spaceAdapter.skipClick) {
            this.spaceAdapter.skipClick = false;
        } else {
            this.spaceAdapter.openProfile(this.user.getCircleId());
        }

    }

    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(this.spaceAdapter.context.getResources().getColor(R.color.linked_color));
    }
}
