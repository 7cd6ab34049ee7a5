/*
 * Reacts to server notifications on the circle screen, acting only when the notification refers to
 * the activity's circleId. Depending on the type, it reloads the member list, shows the removed
 * banner, closes the activity or refreshes the circle's header info. Several cases fall through on
 * purpose, so a member removal also runs the quit and join checks below it. The class is used as
 * an rx Action1, and call casts each emitted object to Notify.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import app.model.ApiEndpoint;

import java.util.Map;

class CircleNotifyHandler implements rx.functions.Action1 {
    public void handleNotify(Notify notify) {
        // A null type is mapped to ApiEndpoint.NULL because switching on a null enum would throw;
        // NULL has no case here and ends at default.
        switch (notify.getType() != null ? notify.getType() : ApiEndpoint.NULL) {
            case C_M_DELETE: {
                CircleResult circleResult = (CircleResult) notify.getTypedValue();
                // Subtracting unboxes the ids, so the check compares numeric values and not Long
                // references. The same pattern is used for every id check below.
                if (circleResult.getCid() - activity.circleId == 0) {
                    Map<Long, String> result = circleResult.getResults();
                    for (Long mid : result.keySet()) {
                        String status = result.get(mid);
                        // Per-member results map member id to status. Only the current user's own
                        // "success" entry shows the banner; any other member's entry reloads the
                        // member list, whatever its status.
                        if (mid - DiandiApplication.getInstance().getUserId() == 0) {
                            // I was removed
                            if (status.equals("success")) {
                                activity.removedNoticeView.setVisibility(View.VISIBLE);
                                // This break leaves only the for loop, not the switch, so control
                                // still falls into the quit case afterwards.
                                break;
                            }
                        } else {
                            // Someone else
                            activity.reloadMembers();
                        }
                    }
                } else {
                    break;
                }
                // A matching removal continues with the quit handling below
            }
            case CM_QUIT: {
                // The quit case reads the circle id from the notification's "cid" group instead of
                // the typed value. parseLong throws if that group is missing or not numeric.
                Long cid = Long.valueOf(Long.parseLong(notify.getGroup("cid")));
                if (cid - activity.circleId == 0) {
                    CircleResult circleResult = (CircleResult) notify.getTypedValue();
                    Map<Long, String> result = circleResult.getResults();
                    for (Long mid : result.keySet()) {
                        String status = result.get(mid);
                        if (mid - DiandiApplication.getInstance().getUserId() == 0) {
                            // I quit
                            if (status.equals("success")) {
                                // The user's own successful quit closes the screen and returns at
                                // once, skipping the rest of the map and the join case below.
                                activity.finish();
                                return;
                            }
                        } else {
                            // Someone else
                            activity.reloadMembers();
                        }
                    }
                }
                // Continues with the join handling below
            }
            case CM_JOIN:
            case C_M_ADD: {
                CircleResult circleResult = (CircleResult) notify.getTypedValue();
                // Any join or add that targets this circle refreshes members. When reached by
                // fall-through, the same CircleResult is checked a second time and may reload
                // again.
                if (activity.circleId - circleResult.getCid() == 0) {
                    // Reload members
                    activity.reloadMembers();
                }
                break;
            }
            case C_UPDATE: {
                Circle updatedCircle = (Circle) notify.getTypedValue();
                if (updatedCircle.getCid() - activity.circleId == 0) {
                    // The canopy and description are copied onto the activity's held Circle before
                    // the header is redrawn, so later reads of getCircle() see the new values.
                    activity.getCircle()
                            .setCircleCanopy(updatedCircle.getCircleCanopy());
                    activity.getCircle()
                            .setCircleDescription(updatedCircle.getCircleDescription());
                    SingleCircleActivity2.updateCircleInfo(activity, updatedCircle);
                    // The info panel is only updated if it has been created.
                    if (activity.circleInfoPanel != null) {
                        activity.circleInfoPanel.updateCircle(updatedCircle);
                    }
                }
                break;
            }
            case USER_UPDAT: {
                User user = notify.getValueAs(User.class);
                DiandiApplication application = DiandiApplication.getInstance();
                // A user change matters here only if that user's contact entry points at this
                // circle. Users without a cached contact are ignored.
                UserContact userContact = (UserContact) application.getUserContacts().get(user.getUid());
                if (userContact != null && userContact.getCid() - activity.circleId == 0) {
                    // The circle is reloaded off the main thread and delivered back on it, where
                    // CircleRefreshCallback redraws the header.
                    CircleRepository.getInstance().loadCircle(activity.circleId)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new CircleRefreshCallback(this));
                }
                break;
            }
            case C_DELETE: {
                Long cid = Long.valueOf(Long.parseLong(notify.getGroup("cid")));
                if (cid - activity.circleId == 0) {
                    // The dismiss notice is filled with the circle's cached name before the screen
                    // closes.
                    Toast.makeText(activity, String.format(activity.getString(R.string.circle_dismiss_notice),
                            activity.circleName), Toast.LENGTH_SHORT)
                            .show();
                    activity.finish();
                }
                break;
            }
            case SPIDER: {
                SpiderInviteResult result = (SpiderInviteResult) notify.getTypedValue();
                for (Object cid : result.getResults()
                        .keySet()) {
                    // Keys arrive as plain Objects, so both sides are turned into strings. A Long
                    // key 42 and a String key "42" both match circleId 42.
                    if (("" + activity.circleId).equals("" + cid)) {
                        activity.reloadMembers();
                        // One match is enough to reload, and this break only stops the loop. The
                        // case then falls into default, which does nothing.
                        break;
                    }
                }
            }
            default:
                break;
        }
    }

    @Override
    public void call(Object object) {
        // Any emitted object that is not a Notify throws ClassCastException here.
        handleNotify((Notify) object);
    }

    final SingleCircleActivity2 activity;

    CircleNotifyHandler(SingleCircleActivity2 activity) {
        this.activity = activity;
    }
}
