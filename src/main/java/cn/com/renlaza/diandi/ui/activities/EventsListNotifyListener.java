/*
 * Reacts to MQTT notifications for EventsListFragment. For each circle-related notification type
 * it takes the circle id, either parsed from the notification's cid group or read from its typed
 * payload. If any shown event has that id, it reloads the fragment's current tab. Reloading goes
 * through loadEventsByTab, so the list is fetched again rather than edited in place.
 */
package cn.com.renlaza.diandi.ui.activities;

import circle.CircleViewModel;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import app.model.ApiEndpoint;
import event.EventListener;

class EventsListNotifyListener implements EventListener {
    final EventsListFragment fragment;

    EventsListNotifyListener(EventsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object arg) {
        handleNotify((Notify) arg);
    }

    /**
     * handle notify
     * @param notify notify item
     */
    public void handleNotify(Notify notify) {
        // Switching on a null enum would throw NullPointerException, so a missing type is mapped
        // to ApiEndpoint.NULL, which falls to default and is ignored.
        switch (notify.getType() == null ? ApiEndpoint.NULL : notify.getType()) {
            case CM_QUIT:
                Long cid;
                try {
                    // A missing or non-numeric cid makes parsing throw, and the notification is
                    // then dropped without reloading.
                    cid = Long.parseLong(notify.getGroup("cid"));
                } catch (Exception e) {
                    break;
                }
                // Example: with shown ids 5 and 9 and cid 9, the second row matches, the tab
                // reloads once and the loop stops.
                for (CircleViewModel e : fragment.events) {
                    // The ids are compared by value, through their difference being zero.
                    if((e.getCircleId() - cid) == 0) {
                        fragment.loadEventsByTab();
                        break;
                    }
                }
                break;
            case CM_JOIN:
                // Join notifications carry a CircleResult payload; a null payload or a null id is
                // ignored.
                CircleResult joinedResult = (CircleResult) notify.getTypedValue();
                if (joinedResult != null && joinedResult.getCid() != null) {
                    for (CircleViewModel e : fragment.events) {
                        if((e.getCircleId() - joinedResult.getCid()) == 0) {
                            fragment.loadEventsByTab();
                            break;
                        }
                    }
                }
                break;
            case C_UPDATE:
                // Update notifications carry a Circle rather than a CircleResult.
                Circle updateResult = (Circle) notify.getTypedValue();
                if (updateResult != null && updateResult.getCid() != null) {
                    for (CircleViewModel e : fragment.events) {
                        if((e.getCircleId() - updateResult.getCid()) == 0) {
                            fragment.loadEventsByTab();
                            break;
                        }
                    }
                }
                break;
            case C_DELETE:
                try {
                    // Deletion reads the id from the cid group, as quitting does.
                    cid = Long.parseLong(notify.getGroup("cid"));
                } catch (Exception e) {
                    break;
                }
                for (CircleViewModel e : fragment.events) {
                    if((e.getCircleId() - cid) == 0) {
                        fragment.loadEventsByTab();
                        break;
                    }
                }
                break;
            case C_M_ADD:
                // Member add and member remove both carry a CircleResult and reload on the same
                // matching rule.
                CircleResult res = (CircleResult) notify.getTypedValue();
                if (res != null && res.getCid() != null) {
                    for (CircleViewModel e : fragment.events) {
                        if((e.getCircleId() - res.getCid()) == 0) {
                            fragment.loadEventsByTab();
                            break;
                        }
                    }
                }
                break;
            case C_M_DELETE:
                res = (CircleResult) notify.getTypedValue();
                if (res != null && res.getCid() != null) {
                    for (CircleViewModel e : fragment.events) {
                        if((e.getCircleId() - res.getCid()) == 0) {
                            fragment.loadEventsByTab();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
