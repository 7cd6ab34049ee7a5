/*
 * Continues an avatar change once the image file has been uploaded. Success copies the current
 * user's description, avatar and gender into a UserInfoRequest, replaces the avatar with the
 * uploaded file's access URL and passes the request to the activity's saveUserInfo. Failure closes
 * the upload dialog and shows a network-error toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;

import callback.ResultCallback;

class AvatarUploadCallback implements ResultCallback<FileInfo> {
    final ContactHomePageActivity activity;

    AvatarUploadCallback(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (activity.uploadDialog != null) {
            activity.uploadDialog.dismiss();
            // The reference is cleared after dismissal, so a later check for an open upload dialog
            // finds null and skips it.
            activity.uploadDialog = null;
        }
        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }

    @Override
    public void onSuccess(FileInfo data) {
        User user = DiandiApplication.getInstance().getCurrentUser();
        // Without a loaded current user, the callback throws rather than send an update with
        // missing fields.
        if (user == null) {
            throw new RuntimeException("data not initial ready");
        }
        UserInfoRequest request = new UserInfoRequest(user.getDescription(), user.getAvatar(), user.getGender());
        request.setAvatar(data.getAccessURL());
        activity.saveUserInfo(request);
    }
}
