/*
 * Marks a failed audio upload's item with the forwarded flag, invalidates the adapter so its rows
 * are rebuilt, and stops the refresh spinner.
 */
package cn.com.renlaza.diandi.ui.homepage;

class AudioUploadFailedRunnable implements Runnable {
    final AudioUploadCallback audioCallback;

    AudioUploadFailedRunnable(AudioUploadCallback audioCallback) { this.audioCallback = audioCallback; }

    @Override public void run()
    {
        audioCallback.spaceItem.setForwarded(true);
        audioCallback.homeFragment.adapter.notifyDataSetInvalidated();
        audioCallback.homeFragment.refreshListView.onRefreshComplete();
    }
}
