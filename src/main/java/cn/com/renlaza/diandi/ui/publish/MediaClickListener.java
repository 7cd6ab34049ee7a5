/*
 * Calls the activity's openImage(0) on click, except while the publish type is ImageAudio, when
 * the click does nothing.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class MediaClickListener implements View.OnClickListener {
	
	final PublishSpaceStatusActivity2 activity;
	
	MediaClickListener(PublishSpaceStatusActivity2 ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.publishType != PublishSpaceStatusActivity2.PublishType.ImageAudio) {
			activity.openImage(0);
		}
	}
}
