/*
 * Observes a FileInfo result for DetailInfoCheckfragment. A received FileInfo starts a user-info
 * update that carries its access URL; the update runs on io and UserLoadCallback observes it on
 * the main thread. A failure dismisses and clears the fragment's progress dialog and shows a
 * load-error toast.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import app.circle.UserManager;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;

class UserInfoLoadCallback implements rx.Observer<FileInfo> {
    final DetailInfoCheckfragment fragment;
    /**
     * This is passed as the first UserInfoRequest argument, next to the file's access URL.
     */
    final String url;

    UserInfoLoadCallback(DetailInfoCheckfragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    public void onNext(FileInfo info) {
        UserManager.getInstance().updateUserInfo(new UserInfoRequest(this.url, info.getAccessURL(), null), false).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UserLoadCallback(this));
    }

    public void onError(Throwable e) {
        this.fragment.progressDialog.dismiss();
        // The reference is set to null after dismissing, so the fragment no longer holds the
        // closed dialog.
        this.fragment.progressDialog = null;
        Toast.makeText(this.fragment.activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
    }

    public void onCompleted() {
    }
}
