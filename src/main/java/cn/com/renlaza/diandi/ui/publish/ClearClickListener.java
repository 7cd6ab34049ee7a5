/*
 * Empties the selected images and redraws them. The publish type then drops to VoiceMsg if it was
 * ImageAudio, otherwise to Text, and the publish views are refreshed.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	
	final PublishSpaceStatusActivity2 activity;
	
	ClearClickListener(PublishSpaceStatusActivity2 ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectedImages.clear();
		activity.refreshImages();
		if (activity.publishType == PublishSpaceStatusActivity2.PublishType.ImageAudio) {
			activity.publishType = PublishSpaceStatusActivity2.PublishType.VoiceMsg;
		} else {
			activity.publishType = PublishSpaceStatusActivity2.PublishType.Text;
		}
		activity.updatePublishViews();
	}
}
