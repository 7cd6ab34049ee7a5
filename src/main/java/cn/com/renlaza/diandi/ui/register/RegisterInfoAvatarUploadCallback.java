/*
 * First half of the info-setting submit. When the avatar upload succeeds, it calls registerUser
 * with the name and key it was built with plus the file's access URL. On failure it closes the
 * activity's progress dialog and shows a toast. On success the dialog stays open;
 * RegisterInfoCallback closes it later.
 */
package cn.com.renlaza.diandi.ui.register;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;

class RegisterInfoAvatarUploadCallback implements callback.ResultCallback<FileInfo> {
    private final RegisterInfoSettingActivity activity;
    private final String uploadName;
    private final String uploadKey;

    RegisterInfoAvatarUploadCallback(RegisterInfoSettingActivity activity, String uploadName, String uploadKey) {
        this.activity = activity;
        this.uploadName = uploadName;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable th) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, R.string.file_upload_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(FileInfo f) {
        //注册用户
        activity.registerUser(uploadName, uploadKey, f.getAccessURL());
    }
}
