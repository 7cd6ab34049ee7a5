/*
 * Deferred step of PopupShareItemClickListener that turns the circle id of the CircleItem at the
 * stored position into a string and opens the fragment's comment input for the listener's status
 * and view.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.model.space.CircleItem;

class DelayedShareRunnable implements Runnable {

    final PopupShareItemClickListener parent;
    final int position;
    
    DelayedShareRunnable(PopupShareItemClickListener hh1, int i) {
        parent = hh1;
        position = i;
    }

    @Override
    public void run() {
        parent.owner.fragment.showCommentInput(
                parent.status, 
                "" + ((CircleItem) parent.items.get(position)).getCircleId(), 
                parent.view);
    }

}
