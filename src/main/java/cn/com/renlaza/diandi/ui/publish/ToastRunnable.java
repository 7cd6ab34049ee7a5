/*
 * Shows a short toast with the given message on the activity when run, and does nothing if the
 * message is null or empty.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.text.TextUtils;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	final PublishSpaceStatusActivity2 activity;
	final String message;
	
	ToastRunnable(PublishSpaceStatusActivity2 ac, String msg) {
		activity = ac;
		message = msg;
	}
	
	@Override
	public void run() {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
