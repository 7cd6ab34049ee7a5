/*
 * Switches to text mode: sets the publish type to Text and refreshes the views, then hides the
 * attachment view and drops the attachment, so later attachment clicks do nothing.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class TextModeClickListener implements View.OnClickListener {

	final PublishSpaceStatusActivity2 activity;

	TextModeClickListener(PublishSpaceStatusActivity2 publishSpaceStatusActivity) {
		this.activity = publishSpaceStatusActivity;
	}

	@Override
	public void onClick(View view) {
		activity.publishType = PublishSpaceStatusActivity2.PublishType.Text;
		activity.refreshViews();
		activity.attachmentView.setVisibility(View.GONE);
		activity.attachment = null;
	}

}
