/*
 * Per-item click handler that stores an adapter position when it is built and forwards that
 * position to the adapter's activity through onImageItemClick.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final PublishSpaceStatusActivity2.ImageAdapter adapter;
	final int position;

	ItemClickListener(PublishSpaceStatusActivity2.ImageAdapter imageAdapter, int i) {
		this.adapter = imageAdapter;
		this.position = i;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.onImageItemClick(this.position);
	}

}
