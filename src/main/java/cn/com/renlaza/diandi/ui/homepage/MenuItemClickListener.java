package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final CircleSpaceFragment.SpaceFeedAdapter owner;
    final Long id;

    MenuItemClickListener(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter, Long id) {
        this.owner = homeFeedAdapter;
        this.id = id;
    }

	@Override
    public void onItemClick(final AdapterView<?> adapterView, final View itemView, int position, final long index) {
		// Only position 0 has an action, which opens the report of the item with this ID.
		switch (position) {
		case 0:
			owner.openExposeDetail(id);
			break;
		}
		
		// The popup closes and its reference is cleared after any pick, including positions with
		// no action.
		if (owner.exposePopup != null) {
            owner.exposePopup.dismiss();
            owner.exposePopup = null;
		}
	}
}
