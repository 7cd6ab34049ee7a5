/*
 * Dismisses the activity's exit dialog and leaves the activity running, unlike
 * DismissAndFinishClickListener.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final PublishSpaceStatusActivity2 activity;
	
	DismissClickListener(PublishSpaceStatusActivity2 ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
	}
}
