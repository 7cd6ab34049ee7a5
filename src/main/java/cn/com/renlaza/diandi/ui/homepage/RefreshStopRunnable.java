/*
 * Runnable posted by ConnectionStatusSubscriber to run on the UI thread. It reloads an empty list
 * and otherwise turns the refresh spinner off.
 */
package cn.com.renlaza.diandi.ui.homepage;

class RefreshStopRunnable implements Runnable {

    final ConnectionStatusSubscriber subscriber;

    RefreshStopRunnable(ConnectionStatusSubscriber subscriber) { this.subscriber = subscriber; }

    @Override public void run()
    {
        // reload list when list is empty currently.
        if (subscriber.homeFragment.spaceItems.size() <= 0) {
            subscriber.homeFragment.reloadList();
        } else {
            subscriber.homeFragment.refreshListView.setRefreshing(false);
        }
    }
}
