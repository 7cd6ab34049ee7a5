/*
 * Scroll listener for the picture grid. It resumes the fragment's ImageLoader while the grid is
 * idle or being dragged by touch, and pauses it in any other scroll state, such as a fling.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.widget.AbsListView;

import imaging.ImageLoader;

class GridScrollListener implements AbsListView.OnScrollListener {

	final PictureChooserFragment owner;

	GridScrollListener(PictureChooserFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
		case SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.withFragment(this.owner).resume();
			break;
		default:
			ImageLoader.withFragment(this.owner).pause();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

}
