/*
 * Dispatches server notifications by type, but only when an operation is present. For a circle
 * member removal, each member marked success is checked; if that member is the current user, the
 * activity is told the circle was deleted. The notify is then forwarded to the session. Member
 * additions and joins are only forwarded. Friend requests show the red dot and raise a
 * notification when the provider is the current user.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import appservices.AppSession;
import app.model.ApiEndpoint;

import java.util.Map;

class NotifyHandler implements rx.functions.Action1 {
    final HomePageActivity2 activity;
    NotifyHandler(HomePageActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void call(Object arg) {
        handleNotify((Notify) arg);
    }

    public void handleNotify(Notify notify) {
        if(notify.getOperation() != null) {
            // A missing type becomes ApiEndpoint.NULL, which matches no case, so such a notify is
            // ignored.
            ApiEndpoint type = notify.getType() != null ? notify.getType() : ApiEndpoint.NULL;
            switch (type) {
                case C_M_DELETE:
                    CircleResult result = (CircleResult) notify.getTypedValue();
                    Long cid = result.getCid();
                    Map<Long, String> statusMap = result.getResults();
                    for(Long member : statusMap.keySet()) {
                        // Subtracting the Long values compares the ids numerically rather than by
                        // boxed identity, so a member id equal to the user id gives 0.
                        if(statusMap.get(member).equals("success") && AppSession.getInstance().getUserId() - member == 0) {
                            // 此处处理本人被移除出圈的情况
                            activity.handleCircleDeleted(cid);
                        }
                    }
                    AppSession.getInstance().pushNotify(notify);
                    break;
                case C_M_ADD:
                case CM_JOIN:
                    AppSession.getInstance().pushNotify(notify);
                    break;
                case CT_ADD:
                    activity.showFriendRequestRedDot();
                    RequestInfo requestInfo = (RequestInfo) notify.getTypedValue();
                    if (requestInfo != null && requestInfo.getProvider() != null
                            && requestInfo.getProvider() - AppSession.getInstance().getUserId() == 0) {
                        activity.notifyFriendRequest(requestInfo);
                    }
                    break;
            }
        }
    }
}
