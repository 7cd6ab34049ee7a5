/*
 * Dismisses the activity's exit dialog before finishing the activity, so the dialog does not
 * outlive its window.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {
	
	final PublishSpaceStatusActivity2 activity;
	
	DismissAndFinishClickListener(PublishSpaceStatusActivity2 ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
		activity.finish();
	}
}
