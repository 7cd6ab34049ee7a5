/*
 * Flips the activity's option panel: a visible panel is hidden, and one that is gone or invisible
 * is shown.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	
	final PublishSpaceStatusActivity2 activity;
	
	ToggleClickListener(PublishSpaceStatusActivity2 ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.optionPanel.getVisibility() == View.VISIBLE) {
			activity.hideOptionPanel();
		} else {
			activity.showOptionPanel();
		}
	}
}
