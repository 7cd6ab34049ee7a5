/*
 * Main-thread task posted after a share finishes; it closes the share's progress dialog when one
 * was supplied.
 */
package cn.com.renlaza.diandi.ui.homepage;

class DismissProgressRunnable implements Runnable {
	final ShareCallback parent;

	DismissProgressRunnable(ShareCallback shareCallback) {
		this.parent = shareCallback;
	}

	@Override
	public void run() {
		if (this.parent.progressDialog != null) {
			this.parent.progressDialog.dismiss();
		}
	}
}
