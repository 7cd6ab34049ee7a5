/*
 * After layout, checks whether the first line of the related-circle text is cut with an ellipsis.
 * The arrow container is shown only in that case.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

class EllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final ItemDetailFragment fragment;
	
	EllipsisLayoutListener(ItemDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		Layout layout = fragment.relativeCircle.getLayout();
		// While the text has no layout yet, the listener stays registered and tries again on the
		// next layout pass.
		if(layout != null){
			int ellipsisCount = layout.getEllipsisCount(0);
			if(ellipsisCount > 0){
				fragment.arrowContainer.setVisibility(View.VISIBLE);
			}else{
				fragment.arrowContainer.setVisibility(View.GONE);
			}
			@SuppressWarnings("deprecation")
			ViewTreeObserver observer = fragment.relativeCircle.getViewTreeObserver();
			// Removed after one real measurement so the check runs once and does not fire on every
			// later layout.
			observer.removeGlobalOnLayoutListener(this);
		}
	}
}
