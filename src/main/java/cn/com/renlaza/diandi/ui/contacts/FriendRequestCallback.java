/*
 * Reports the result of a friend request for ContactHomePageActivity. A successful send, a
 * repeated request and a request to an existing friend each show their own toast and then call
 * exitAddFriendMode. Any other error is only printed, and the activity stays in add-friend mode.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;

import callback.ResultCallback;
import errors.CodedException;

class FriendRequestCallback implements ResultCallback<RequestInfo> {
    final ContactHomePageActivity activity;

    FriendRequestCallback(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Only a CodedException carries a server code; other throwables skip the switch and are
        // just printed.
        if (e instanceof CodedException) {
            CodedException cause = (CodedException) e;
            switch (cause.getCode()) {
                case 20022:
                    //已经申请过好友请求
                    Toast.makeText(activity, activity.getString(R.string.repeated_request_notice), Toast.LENGTH_SHORT).show();
                    activity.exitAddFriendMode();
                    break;
                case 20013:
                    //已经是好友了
                    Toast.makeText(activity, activity.getString(R.string.request_for_existing_friend_notice), Toast.LENGTH_SHORT).show();
                    activity.exitAddFriendMode();
                    break;
                // Other codes show no toast and do not leave add-friend mode.
                default:
                    e.printStackTrace();
            }
        } else {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(RequestInfo requestInfo) {
        Toast.makeText(activity, activity.getString(R.string.request_sent), Toast.LENGTH_SHORT).show();
        activity.exitAddFriendMode();
    }
}
