/*
 * Makes a text span naming a circle. A tap opens that circle through the fragment.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.CircleItem;

class UserLinkSpan extends ClickableSpan{
	final CircleItem circle;
	final ItemDetailFragment fragment;
	UserLinkSpan(ItemDetailFragment fragment, CircleItem circle){
		this.fragment = fragment;
		this.circle = circle;
	}

	@Override
	public void onClick(View widget) {
		fragment.openCircle(this.circle.getCircleId());
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		// Unlike LinkSpan, this skips the super call, so the text has no underline and only the
		// link color.
		tp.setUnderlineText(false);
		tp.setColor(fragment.activity.getResources().getColor(R.color.linked_color));
	}
}
