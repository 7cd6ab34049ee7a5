/*
 * Makes a text span that opens its URL in WebLinkViewActivity, drawn in the app's link color.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class LinkSpan extends ClickableSpan{
	final String url;
	final ItemDetailFragment fragment;
	
	LinkSpan(ItemDetailFragment fragment, String url){
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		Intent i = new Intent(fragment.activity, WebLinkViewActivity.class);
		i.putExtra("URL", url);
		fragment.activity.startActivity(i);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		// The super call keeps the default underline, and the color set next replaces the default
		// link color.
		super.updateDrawState(tp);
		tp.setColor(fragment.activity.getResources().getColor(R.color.linked_color));
	}
}
