/*
 * Posted to the list's UI thread when the batch upload throws a general exception; it marks the
 * message forwarded, invalidates the adapter and ends the refresh.
 */
package cn.com.renlaza.diandi.ui.homepage;

class BatchUploadExceptionRunnable implements Runnable {
    final SendMediaBatchRunnable sendMediaBatch;

    BatchUploadExceptionRunnable(SendMediaBatchRunnable sendMediaBatch) {
        this.sendMediaBatch = sendMediaBatch;
    }

    @Override
    public void run() {
        sendMediaBatch.space.setForwarded(true);
        sendMediaBatch.owner.adapter.notifyDataSetInvalidated();
        sendMediaBatch.owner.refreshListView.onRefreshComplete();
    }
}
