/*
 * Opens the circle picked from the fragment's circle popup, then closes the popup.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.view.View;
import android.widget.AdapterView;

import cn.com.renlaza.diandi.model.space.CircleItem;

import java.util.List;

class PopupItemClickListener implements AdapterView.OnItemClickListener{
	final ItemDetailFragment fragment;
	final List circles;
	PopupItemClickListener(ItemDetailFragment fragment, List circles){
		this.fragment = fragment;
		this.circles = circles;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes this list directly, so it must be in the same order as the popup's
		// adapter, and each entry must be a CircleItem.
		CircleItem circle = (CircleItem)circles.get(position);
		fragment.openCircle(circle.getCircleId());
		fragment.circleListPopup.dismiss();
	}
}
