/*
 * Deferred step of PopupItemSelectListener that reads the CircleItem at the stored position from
 * that listener's items and passes its circle id, with the listener's id, to
 * SpaceAdapter.changeMessageTopic.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.model.space.CircleItem;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

class DelayedItemSelectRunnable implements Runnable {

    final PopupItemSelectListener parent;
    final int position;
    
    DelayedItemSelectRunnable(PopupItemSelectListener ha1, int i) {
        parent = ha1;
        position = i;
    }

    @Override
    public void run() {
        SpaceAdapter.changeMessageTopic(parent.owner, parent.id, 
                ((CircleItem) parent.items.get(position)).getCircleId());
    }

}
