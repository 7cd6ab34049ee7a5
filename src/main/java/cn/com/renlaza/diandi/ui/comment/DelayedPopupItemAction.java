/*
 * Runs after the circle-choice popup has closed. It opens the owner's delete dialog for the
 * listener's item id and the circle id of the circle item at the clicked position.
 */
package cn.com.renlaza.diandi.ui.comment;

import cn.com.renlaza.diandi.model.space.CircleItem;

class DelayedPopupItemAction implements Runnable {
    final PopupItemClickListener2 listener;
    final int position;

    DelayedPopupItemAction(PopupItemClickListener2 popupItemClickListener2, int i) {
        this.listener = popupItemClickListener2;
        this.position = i;
    }

    @Override
    public void run() {
        listener.owner.showDeleteDialog(listener.itemId, ((CircleItem) listener.items.get(position)).getCircleId());
    }
}
