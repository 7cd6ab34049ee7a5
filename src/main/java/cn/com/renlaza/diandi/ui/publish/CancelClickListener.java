/*
 * Discards the recorded voice clip. The publish type drops to LocalImage if it was ImageAudio,
 * otherwise to Text, and the publish views are refreshed. Progress updates stop, the player is
 * released, the voice row is hidden and the path is cleared.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final PublishSpaceStatusActivity2 activity;
	
	CancelClickListener(PublishSpaceStatusActivity2 ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.publishType == PublishSpaceStatusActivity2.PublishType.ImageAudio) {
			activity.publishType = PublishSpaceStatusActivity2.PublishType.LocalImage;
		} else {
			activity.publishType = PublishSpaceStatusActivity2.PublishType.Text;
		}
		activity.updatePublishViews();
		activity.voicePlaying = false;
		activity.progressHandler.removeCallbacks(activity.progressRunnable);
		activity.mediaPlayer.release();
		activity.voicePlayLayout.setVisibility(View.GONE);
		activity.voicePath = null;
	}
}
