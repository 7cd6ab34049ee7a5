/*
 * Reacts to MQTT notifications for EventsManageActivity. For each circle-related type it finds the
 * affected circle id, from the cid group or the typed payload. It then refreshes whichever of the
 * activity's two sections currently shows that circle. Popular is checked first and self only
 * otherwise, so one notification refreshes at most one section; unmatched ids and other types
 * change nothing.
 */
package cn.com.renlaza.diandi.ui.activities;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import app.model.ApiEndpoint;
import event.EventListener;

class EventsManageNotifyListener implements EventListener {
    final EventsManageActivity activity;

    EventsManageNotifyListener(EventsManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object notifyObject) {
        // Every item on the stream is cast to Notify before handling.
        handleNotify((Notify) notifyObject);
    }

    /**
     * notify handler
     * @param notify notify item
     */
    public void handleNotify(Notify notify) {
        // A null type becomes ApiEndpoint.NULL, so the switch does not throw and the notification
        // falls to default.
        switch (notify.getType() == null ? ApiEndpoint.NULL : notify.getType()) {
            case CM_QUIT:
                Long cid;
                try {
                    // An absent or non-numeric cid throws during parsing, which ends the case
                    // without any refresh.
                    cid = Long.parseLong(notify.getGroup("cid"));
                    if (cid == null) break;
                } catch (Exception e) {
                    break;
                }
                // Example: if circle 7 is shown in both sections, only refreshPopular runs; if
                // only the self section shows it, refreshSelf runs.
                if (activity.isCurrentPopularEvent(cid)) {
                    activity.refreshPopular();
                } else if (activity.isCurrentSelfEvent(cid)) {
                    activity.refreshSelf();
                }
                break;
            case CM_JOIN:
                // Joins carry a CircleResult; without a payload or an id nothing happens.
                CircleResult joinedResult = (CircleResult) notify.getTypedValue();
                if (joinedResult != null && joinedResult.getCid() != null) {
                    if (activity.isCurrentPopularEvent(joinedResult.getCid())) {
                        activity.refreshPopular();
                    } else if (activity.isCurrentSelfEvent(joinedResult.getCid())) {
                        activity.refreshSelf();
                    }
                }
                break;
            case C_UPDATE:
                // Updates carry a Circle and are checked by the same popular-then-self rule.
                Circle updateResult = (Circle) notify.getTypedValue();
                if (updateResult != null && updateResult.getCid() != null) {
                    if (activity.isCurrentPopularEvent(updateResult.getCid())) {
                        activity.refreshPopular();
                    } else if (activity.isCurrentSelfEvent(updateResult.getCid())) {
                        activity.refreshSelf();
                    }
                }
                break;
            case C_DELETE:
                try {
                    // Deletion takes its id from the cid group, as quitting does.
                    cid = Long.parseLong(notify.getGroup("cid"));
                    if (cid == null) break;
                } catch (Exception e) {
                    break;
                }
                if (activity.isCurrentPopularEvent(cid)) {
                    activity.refreshPopular();
                } else if (activity.isCurrentSelfEvent(cid)) {
                    activity.refreshSelf();
                }
                break;
            case C_M_ADD:
                // Member add and member remove both read the id from a CircleResult payload.
                CircleResult res = (CircleResult) notify.getTypedValue();
                if (res != null && res.getCid() != null) {
                    if (activity.isCurrentPopularEvent(res.getCid())) {
                        activity.refreshPopular();
                    } else if (activity.isCurrentSelfEvent(res.getCid())) {
                        activity.refreshSelf();
                    }
                }
                break;
            case C_M_DELETE:
                res = (CircleResult) notify.getTypedValue();
                if (res != null && res.getCid() != null) {
                    if (activity.isCurrentPopularEvent(res.getCid())) {
                        activity.refreshPopular();
                    } else if (activity.isCurrentSelfEvent(res.getCid())) {
                        activity.refreshSelf();
                    }
                }
                break;
            default:
                break;
        }
    }

}
