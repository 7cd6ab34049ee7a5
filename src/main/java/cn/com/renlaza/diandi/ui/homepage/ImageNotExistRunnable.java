/*
 * Posted to the list's UI thread when the image file is missing; it marks the message forwarded,
 * invalidates the adapter and ends the refresh.
 */
package cn.com.renlaza.diandi.ui.homepage;

class ImageNotExistRunnable implements Runnable {
    final SendMediaRunnable sendMedia;

    ImageNotExistRunnable(SendMediaRunnable sendMedia) {
        this.sendMedia = sendMedia;
    }

    @Override
    public void run() {
        sendMedia.space.setForwarded(true);
        sendMedia.owner.adapter.notifyDataSetInvalidated();
        sendMedia.owner.refreshListView.onRefreshComplete();
    }
}
