/*
 * Posted to the list's UI thread when a media file is missing; it marks the message forwarded,
 * invalidates the adapter and ends the refresh.
 */
package cn.com.renlaza.diandi.ui.homepage;

class AudioNotExistRunnable implements Runnable {
    final SendMediaRunnable sendMedia;

    AudioNotExistRunnable(SendMediaRunnable sendMedia) {
        this.sendMedia = sendMedia;
    }

    @Override
    public void run() {
        sendMedia.space.setForwarded(true);
        sendMedia.owner.adapter.notifyDataSetInvalidated();
        sendMedia.owner.refreshListView.onRefreshComplete();
    }
}
