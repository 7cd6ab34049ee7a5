/*
 * Starts a capture on the activity's camera when clicked. It hands over the activity's shutter,
 * raw and JPEG callbacks, which receive the result.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class CameraShootClickListener implements View.OnClickListener {
	
	final PublishSimpleCameraPhotoActivity activity;
	
	CameraShootClickListener(PublishSimpleCameraPhotoActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		activity.cameraHelper.getmCamera().takePicture(
				activity.mShutter,
				activity.rawCallback,
				activity.jpegCallback
		);
	}
}
