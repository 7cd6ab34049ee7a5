/*
 * Click handler for the WeChat share option. It passes the item, the stored text and
 * SHARE_MEDIA.WEIXIN to the adapter's shareToPlatform.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareWeixinListener implements View.OnClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final String text;
	final SpaceMessage2 item;

	/**
	 * The argument named number is stored as the share text.
	 */
	ShareWeixinListener(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, SpaceMessage2 spaceMessage2, String number) {
		this.owner = homeFeedAdapter;
		this.item = spaceMessage2;
		this.text = number;
	}

	@Override
	public void onClick(View v) {
		this.owner.shareToPlatform(this.item, this.text, SHARE_MEDIA.WEIXIN);
	}
}
