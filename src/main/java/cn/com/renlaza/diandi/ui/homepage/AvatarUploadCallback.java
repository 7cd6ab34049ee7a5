/*
 * Handles the result of an image upload. On success it shows the local camera file in the header
 * view, sends a user-info update carrying the uploaded URL as canopy, and closes the progress
 * dialog. On failure it closes the dialog and prints the stack trace.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.ProgressDialog;

import appservices.AppSession;
import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import imaging.ImageLoader;

class AvatarUploadCallback implements ResultCallback<FileInfo> {
    final ProgressDialog dialog;
    final HomeSpaceFragment owner;

    AvatarUploadCallback(HomeSpaceFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {
        //空方法
    }

    @Override
    public void onError(Throwable e) {
        //关闭加载对话框
        dialog.dismiss();
        e.printStackTrace();
    }

    @Override
    public void onNext(FileInfo fileInfo) {
        // The header loads the local file, with a placeholder until it is ready, instead of
        // fetching the uploaded copy.
        ImageLoader.with(owner).load(owner.cameraFile).placeholder(R.drawable.header_photo).centerCrop().into(owner.headerImage);
        User user = AppSession.getInstance().getCurrentUser();
        // The current user's description, avatar and gender are copied into the request, and only
        // canopy is set from the upload result.
        UserInfoRequest userRequest = new UserInfoRequest(user.getDescription(), user.getAvatar(), user.getGender());
        userRequest.setCanopy(fileInfo.getUrl());
        owner.updateUserInfo(userRequest);
        //关闭加载对话框
        dialog.dismiss();
    }
}
