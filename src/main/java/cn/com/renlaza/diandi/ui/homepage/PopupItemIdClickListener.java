/*
 * Item-popup handler in which row 0 removes the stored item id through
 * SpaceAdapter.removeItemById, and every row then closes and clears itemPopup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class PopupItemIdClickListener implements AdapterView.OnItemClickListener {
    
    final SpaceAdapter owner;
    final Long itemId;
    
    PopupItemIdClickListener(SpaceAdapter a_, Long l) {
        owner = a_;
        itemId = l;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int item, long l) {
        // Only position 0 has an action, so a click on any other row just closes the popup.
        switch (item) {
        case 0:
            SpaceAdapter.removeItemById(owner, itemId);
            break;
        }
        if (owner.itemPopup != null) {
            owner.itemPopup.dismiss();
            owner.itemPopup = null;
        }

    }

}
