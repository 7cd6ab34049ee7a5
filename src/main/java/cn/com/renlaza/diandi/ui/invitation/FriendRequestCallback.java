/*
 * Reports the outcome of a friend request for one phone contact as a toast and marks that contact
 * as requested in the adapter's data.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import callback.ResultCallback;
import errors.CodedException;

class FriendRequestCallback implements ResultCallback<RequestInfo> {

    /**
     * Holds the adapter: its context field supplies the toast context, and notifyDataSetChanged
     * redraws the rows after the flag changes.
     */
    final AvaliablePhoneContactsActivity.ContactsAdapter activity;
    final UserItem model;

    FriendRequestCallback(AvaliablePhoneContactsActivity.ContactsAdapter activity, UserItem model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof CodedException) {
            switch (((CodedException) e).getCode()) {
                case 20022:// repeated request
                    Toast.makeText(activity.context,
                            R.string.repeated_request_notice,
                            Toast.LENGTH_SHORT).show();
                    // Marked the same way as a success, so the row shows the same sent state.
                    model.setStarred(true);
                    activity.notifyDataSetChanged();
                    return;
                case 20013:// request for existing friend
                    Toast.makeText(activity.context,
                            R.string.request_for_existing_friend_notice,
                            Toast.LENGTH_SHORT).show();
                    // The contact's flag is left unchanged for an existing friend.
                    return;
            }
        }
        // Other coded errors and every non-coded error are only logged, with no toast.
        e.printStackTrace();
    }

    @Override
    public void onSuccess(RequestInfo result) {
        Toast.makeText(activity.context,
                R.string.request_sent,
                Toast.LENGTH_SHORT).show();
        model.setStarred(true);// set the flag to request sent
        activity.notifyDataSetChanged();
    }
}
