/*
 * When the publishing activity holds an attachment, a click passes the activity and that
 * attachment to StringUtils.copy. With no attachment, a click does nothing.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

import cn.com.renlaza.diandi.utilities.StringUtils;

class AttachmentClickListener implements View.OnClickListener {

	final PublishSpaceStatusActivity2 activity;

	AttachmentClickListener(PublishSpaceStatusActivity2 publishSpaceStatusActivity) {
		this.activity = publishSpaceStatusActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.attachment != null) {
			StringUtils.copy(activity, activity.attachment);
		}
	}

}
