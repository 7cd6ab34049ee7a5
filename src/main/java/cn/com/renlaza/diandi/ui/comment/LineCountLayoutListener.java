/*
 * Measures the message text once after layout. More than five lines shows the view-whole button
 * and sets pinned.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final ItemDetailFragment fragment;
	
	LineCountLayoutListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		Layout layout = fragment.msgContent.getLayout();
		if(layout != null){
			// setLiked(true) is applied whatever the line count.
			fragment.detail.setLiked(true);
			int count = layout.getLineCount();
			// For example, 7 lines sets pinned to true and shows the button, while 5 lines hides
			// it and clears pinned.
			if(count > 5){
				fragment.detail.setPinned(true);
				fragment.viewWholeButton.setVisibility(View.VISIBLE);
			}
			else{
				fragment.viewWholeButton.setVisibility(View.GONE);
				fragment.detail.setPinned(false);
			}
			@SuppressWarnings("deprecation")
			ViewTreeObserver observer = fragment.msgContent.getViewTreeObserver();
			// Unregistered only after a non-null layout was measured, so the check runs exactly
			// once.
			observer.removeGlobalOnLayoutListener(this);
		}
	}
}
