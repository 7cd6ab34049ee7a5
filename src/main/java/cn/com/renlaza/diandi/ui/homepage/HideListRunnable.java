/*
 * Hides the fragment's loading indicator, reached through the host's fragment field, but only
 * while the refreshing container is still visible.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class HideListRunnable implements Runnable {

    final ListHost parent;

    HideListRunnable(final ListHost host) {
        this.parent = host;
    }

    @Override
    public void run() {
        if (parent.fragment.refreshingContainer.getVisibility() != View.GONE) {
            parent.fragment.hideLoadingIndicator();
        }
    }
}
