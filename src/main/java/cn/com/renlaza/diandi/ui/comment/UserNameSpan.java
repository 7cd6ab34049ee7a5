/*
 * Clickable span on an author name that opens the author's contact page by user id, drawn in the
 * linked colour without underline. It does not check hasComment, so it navigates even right after
 * a long press.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceAuthor;

class UserNameSpan extends ClickableSpan {
    final ItemDetailFragment owner;
    final SpaceAuthor space;

    UserNameSpan(ItemDetailFragment detailFragment, SpaceAuthor spaceMember) {
        this.owner = detailFragment;
        this.space = spaceMember;
    }

    @Override
    public void onClick(View view) {
        owner.openContactPage(space.getUserId());
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
        paint.setColor(owner.activity.getResources().getColor(R.color.linked_color));
    }
}
