/*
 * Result callback for a user info load owned by UserInfoLoadCallback. On either outcome it
 * dismisses and clears the fragment's progress dialog. An error shows a short toast, while success
 * starts HomePageActivity2 with a fade and finishes the current activity.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

class UserLoadCallback implements callback.ResultCallback<User> {
    final UserInfoLoadCallback owner;

    UserLoadCallback(UserInfoLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable throwable) {
        // progressDialog is nulled after dismissing, so it must still be set when this callback or
        // onSuccess runs.
        owner.fragment.progressDialog.dismiss();
        owner.fragment.progressDialog = null;
        Toast.makeText(owner.fragment.activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
        return;
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onSuccess(User user) {
        owner.fragment.progressDialog.dismiss();
        owner.fragment.progressDialog = null;
        // The loaded user is not read here; the new activity receives only "reserve" set to
        // "ready".
        Intent intent = new Intent(owner.fragment.activity, HomePageActivity2.class);
        intent.putExtra("reserve", "ready");
        owner.fragment.startActivity(intent);
        owner.fragment.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        owner.fragment.activity.finish();
    }
}
