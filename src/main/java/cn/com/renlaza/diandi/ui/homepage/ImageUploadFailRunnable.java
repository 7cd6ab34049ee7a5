/*
 * Posted to the list's UI thread when an upload fails; it marks the message forwarded, invalidates
 * the adapter and ends the refresh.
 */
package cn.com.renlaza.diandi.ui.homepage;

class ImageUploadFailRunnable implements Runnable {
    final SendMediaRunnable sendMedia;

    ImageUploadFailRunnable(SendMediaRunnable sendMedia) {
        this.sendMedia = sendMedia;
    }

    @Override
    public void run() {
        sendMedia.space.setForwarded(true);
        sendMedia.owner.adapter.notifyDataSetInvalidated();
        sendMedia.owner.refreshListView.onRefreshComplete();
    }
}
