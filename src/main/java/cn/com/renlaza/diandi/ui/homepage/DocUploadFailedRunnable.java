/*
 * Marks a failed document upload's item with the forwarded flag, invalidates the adapter so its
 * rows are rebuilt, and stops the refresh spinner.
 */
package cn.com.renlaza.diandi.ui.homepage;

class DocUploadFailedRunnable implements Runnable {
    final DocUploadCallback docCallback;

    DocUploadFailedRunnable(DocUploadCallback docCallback)
    {
        this.docCallback = docCallback;
    }

    @Override public void run()
    {
        docCallback.spaceItem.setForwarded(true);
        docCallback.homeFragment.adapter.notifyDataSetInvalidated();
        docCallback.homeFragment.refreshListView.onRefreshComplete();
    }
}
