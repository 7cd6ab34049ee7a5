/*
 * Continues after an avatar upload. On success it sends a user info update with the stored user
 * name and the file's access URL. That update is observed on the main thread and handled by
 * UserInfoRequestCallback. An upload error closes the fragment's progress dialog and shows a
 * toast.
 */
package cn.com.renlaza.diandi.ui.register;

import app.circle.UserManager;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;

import mainthread.MainThreadScheduler;

class RegisterCommitAvatarCallback implements callback.ResultCallback<FileInfo> {
    /**
     * Package-private so that UserInfoRequestCallback can reach the fragment's dialog and activity
     * through this object.
     */
    final PersonalInfoFragment host;
    private final String userName;

    RegisterCommitAvatarCallback(PersonalInfoFragment host, String userName) {
        this.host = host;
        this.userName = userName;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable th) {
        // The dialog is dereferenced without a check, so it must be showing whenever the upload is
        // running.
        host.progressDialog.dismiss();
        host.progressDialog = null;
        Toast.makeText(host.activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(FileInfo fileInfo) {
        //更新用户信息
        UserManager.getInstance().updateUserInfo(new UserInfoRequest(userName, fileInfo.getAccessURL(), null), false)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new UserInfoRequestCallback(this));
    }
}
