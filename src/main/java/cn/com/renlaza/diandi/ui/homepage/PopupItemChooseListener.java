/*
 * List-popup handler that selects the circle at the clicked position through
 * SpaceAdapter.selectCircle and then closes chooseListPopup.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import cn.com.renlaza.diandi.model.space.CircleItem;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class PopupItemChooseListener implements AdapterView.OnItemClickListener {

    final SpaceAdapter owner;
    final List items;
    
    PopupItemChooseListener(SpaceAdapter a_, List list) {
        owner = a_;
        items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // items must hold CircleItem objects in the same order as the rows shown, or the cast or
        // the lookup fails.
        SpaceAdapter.selectCircle(owner, ((CircleItem) items.get(position)).getCircleId());
        owner.chooseListPopup.dismiss();
    }

}
