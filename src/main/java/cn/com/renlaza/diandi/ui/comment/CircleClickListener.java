/*
 * Handles a tap on a shared circle inside the detail fragment by choosing how to open that circle.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.content.Intent;
import android.view.View;

import app.model.ConversationType;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

class CircleClickListener implements View.OnClickListener{
	final ItemDetailFragment fragment;
	final MCCircleObject circleObject;
	
	CircleClickListener(ItemDetailFragment fragment, MCCircleObject cobject){
		this.fragment = fragment;
		this.circleObject = cobject;
	}

	@Override
	public void onClick(View v) {
		// Event circles launch SingleCircleActivity2 directly as a non-public, non-chat event view
		// keyed by cid. Every other circle type, including a null type, goes through the
		// fragment's own openCircle.
		if(circleObject.getCircleType() != null && circleObject.getCircleType() == ConversationType.Event){
			Intent i = new Intent(fragment.activity, SingleCircleActivity2.class);
			i.putExtra("cid", circleObject.getCid());
			i.putExtra("public", false);
			i.putExtra("isEvent", true);
			i.putExtra("chat", false);
			fragment.startActivity(i);
		}else{
			fragment.openCircle(circleObject.getCid());
		}
	}
	
}
