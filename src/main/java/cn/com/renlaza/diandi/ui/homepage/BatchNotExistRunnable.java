/*
 * Posted to the list's UI thread when a file in a batch is missing; it marks the message
 * forwarded, invalidates the adapter and ends the refresh.
 */
package cn.com.renlaza.diandi.ui.homepage;

class BatchNotExistRunnable implements Runnable {
    final SendMediaBatchRunnable sendMediaBatch;

    BatchNotExistRunnable(SendMediaBatchRunnable sendMediaBatch) {
        this.sendMediaBatch = sendMediaBatch;
    }

    @Override
    public void run() {
        sendMediaBatch.space.setForwarded(true);
        sendMediaBatch.owner.adapter.notifyDataSetInvalidated();
        sendMediaBatch.owner.refreshListView.onRefreshComplete();
    }
}
