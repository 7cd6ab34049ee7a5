/*
 * Receives per-circle unread counts and reloads the chat list's circle items when the first circle
 * held by the application has unread messages.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import callback.ResultCallback;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.model2.Unread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class UnreadCountCallback implements ResultCallback<Map<Long, Unread>>{

    final ConnectionStatusHandler owner;

    UnreadCountCallback(ConnectionStatusHandler connectionStatusHandler) {
        owner = connectionStatusHandler;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Map<Long, Unread> result) {
        Iterator<Long> it = result.keySet().iterator();
        List<Long> updateCids = new ArrayList();
        while (it.hasNext()) {
            Long temp = it.next();
            Unread u = result.get(temp);
            // Null entries and counts of zero or below are skipped.
            if (u != null && u.getCount() > 0) {
                updateCids.add(temp);
            }
        }

        if (updateCids.size() > 0) {
            DiandiApplication app = DiandiApplication.getInstance();
            List<CircleMeta> circles = app.getCircles();
            // An empty circle list skips the check, so get(0) is never called on it.
            if (circles.size() > 0) {
                // Only index 0 of the application's circle list is checked. For example, counts
                // {5: 2, 7: 0} give [5], and a reload happens only when the first circle's id is
                // 5.
                if (updateCids.contains(circles.get(0).getId())) {
                    // The reload goes through the owner of the connection status handler.
                    owner.owner.loadCircleItems();
                }
            }
        }
    }
}
