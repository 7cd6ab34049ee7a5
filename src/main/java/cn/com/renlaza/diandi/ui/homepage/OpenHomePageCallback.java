/*
 * Waits for user info to load, then dismisses and clears the progress dialog. On success it opens
 * HomePageActivity2 with a fade and finishes the current activity. On error it shows a toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

class OpenHomePageCallback implements ResultCallback<User> {
    final DetailInfoCheckfragment fragment;

    OpenHomePageCallback(DetailInfoCheckfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        fragment.progressDialog.dismiss();
        // The field is cleared after dismissing, so this callback expects the dialog to be set
        // when it runs.
        fragment.progressDialog = null;
        Toast.makeText(fragment.activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(User user) {
        fragment.progressDialog.dismiss();
        fragment.progressDialog = null;
        // The opened activity receives "reserve" set to "ready", and finishing this activity takes
        // it off the back stack.
        Intent intent = new Intent(fragment.activity, HomePageActivity2.class);
        intent.putExtra("reserve", "ready");
        fragment.startActivity(intent);
        fragment.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        fragment.activity.finish();
    }
}
