/*
 * A clickable span for a post author that opens the author's profile by user id. It does not check
 * skipClick, draws without an underline, and takes its colour from the fragment's activity
 * resources instead of the adapter's context.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceAuthor;

class UserLinkSpan extends ClickableSpan {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final SpaceAuthor entity;

    UserLinkSpan(HomeSpaceFragment.SpaceAdapter spaceAdapter, SpaceAuthor entity) {
        this.spaceAdapter = spaceAdapter;
        this.entity = entity;
    }

    public void onClick(View view) {
        this.spaceAdapter.openProfile(this.entity.getUserId());
    }

    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(this.spaceAdapter.getFragment().activity.getResources().getColor(R.color.linked_color));
    }
}
