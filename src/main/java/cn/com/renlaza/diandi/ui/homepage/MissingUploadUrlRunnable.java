/*
 * Posted to the list's UI thread when an uploaded batch entry has no result or an empty URL; it
 * marks the message forwarded and ends the refresh.
 */
package cn.com.renlaza.diandi.ui.homepage;

class MissingUploadUrlRunnable implements Runnable {
    final SendMediaBatchRunnable sendMediaBatch;

    MissingUploadUrlRunnable(SendMediaBatchRunnable sendMediaBatch) {
        this.sendMediaBatch = sendMediaBatch;
    }

    @Override
    public void run() {
        sendMediaBatch.space.setForwarded(true);
        sendMediaBatch.owner.adapter.notifyDataSetInvalidated();
        sendMediaBatch.owner.refreshListView.onRefreshComplete();
    }
}
