/*
 * Counts unread notifications made by other users and adds that count to the fragment's comment
 * notice.
 */
package cn.com.renlaza.diandi.ui.homepage;

import appservices.AppSession;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import event.EventListener;
import app.model.ApiEndpoint;

import java.util.List;

class NotifyListCallback implements EventListener {
    final HomeSpaceFragment owner;

    NotifyListCallback(HomeSpaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object arg) {
        handleNotifies((List) arg);
    }

    /**
     * Read entries and entries without a type are skipped. A like notification with an empty or
     * null typed value is pushed to the session and not counted. For example, three unread
     * comments from others plus one from the current user raise the notice by 3.
     */
    public void handleNotifies(List notices) {
        int count = 0;
        for (Notify notify : (List<Notify>) notices) {
            if (notify.getIsRead())
                continue;
            if (notify.getType() == null)
                continue;
            if (notify.getType() == ApiEndpoint.LIKE_ADD_G) {
                List typedValue = (List) notify.getTypedValue();
                if (typedValue == null || typedValue.size() <= 0) {
                    AppSession.getInstance().pushNotify(notify);
                    continue;
                }
            }
            if (notify.getOperator().longValue() - AppSession.getInstance().getUserId().longValue() != 0L) {
                count++;
            }
        }
        // A count of zero leaves the notice untouched.
        if (count > 0) {
            owner.increaseCommentNotice(count);
        }
    }
}
