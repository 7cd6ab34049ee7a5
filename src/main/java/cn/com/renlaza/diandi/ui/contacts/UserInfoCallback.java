/*
 * Binds the first user of a lookup result to ContactHomePageActivity, passing canopy, avatar,
 * display name, description, name and gender to bindUserInfo. An empty list shows a not-found
 * toast and finishes the activity. An error shows a network toast and leaves through
 * onBackPressed.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

import callback.ResultCallback;

import java.util.List;

class UserInfoCallback implements ResultCallback<List<User>> {
    final ContactHomePageActivity activity;

    UserInfoCallback(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
        activity.onBackPressed();
    }

    @Override
    public void onSuccess(List<User> data) {
        // Users after the first are ignored.
        if (data.size() > 0) {
            User user = data.get(0);
            activity.bindUserInfo(user.getCanopy(), user.getAvatar(), user.getDisplayName(), user.getDescription(),
                    user.getName(), user.getGender());
        } else {
            Toast.makeText(activity, R.string.user_info_search_error_notice, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
