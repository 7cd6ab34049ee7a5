/*
 * Opens MsgDetailPageActivity for the bound message's mid, with the share flag set to true, when
 * tapped.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.ui.homepage.MsgDetailPageActivity;

class MessageClickListener implements View.OnClickListener{
	final MCMessageObject message;
	final ItemDetailFragment fragment;
	
	MessageClickListener(ItemDetailFragment fragment, MCMessageObject mobject){
		this.fragment = fragment;
		this.message = mobject;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.activity, MsgDetailPageActivity.class);
		i.putExtra("mid", message.getMid());
		i.putExtra("share", true);
		fragment.startActivity(i);
	}
	
}
