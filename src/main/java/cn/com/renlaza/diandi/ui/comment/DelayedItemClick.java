/*
 * Deferred step of picking a circle: when run, it asks the listener's fragment to prepare a reply
 * to the post with the picked item's circle id.
 */
package cn.com.renlaza.diandi.ui.comment;

import cn.com.renlaza.diandi.model.space.CircleItem;

class DelayedItemClick implements Runnable {
    final ShareItemClickListener listener;
    final int position;

    DelayedItemClick(ShareItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        // The circle id is turned into a string by concatenating it with "".
        listener.fragment.prepareReply(listener.post, "" + ((CircleItem) listener.items.get(position)).getCircleId());
    }
}
