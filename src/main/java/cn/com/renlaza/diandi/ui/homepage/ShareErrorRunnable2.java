/*
 * Main-thread task for a failed share: closes the progress dialog and shows a short jump-error
 * toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ShareErrorRunnable2 implements Runnable {
	final ShareCallback parent;

	ShareErrorRunnable2(ShareCallback shareCallback) {
		this.parent = shareCallback;
	}

	@Override
	public void run() {
		// No null check here because ShareCallback posts this task only when its dialog is
		// non-null.
		this.parent.progressDialog.dismiss();

		Toast.makeText(this.parent.owner.homeView.activity, R.string.jump_error_notice, 0).show();
	}
}
