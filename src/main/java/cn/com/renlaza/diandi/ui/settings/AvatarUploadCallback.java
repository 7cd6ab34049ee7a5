/*
 * Observer for an avatar file upload. On success it copies the uploaded file's access URL into the
 * fragment's pending userInfoRequest and submits it, so the profile change is sent only after the
 * upload succeeds. The progress dialog passed in is dismissed on either outcome.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.app.ProgressDialog;

import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import rx.Observer;

class AvatarUploadCallback implements Observer<FileInfo>{

        final AccountSettingsFragment fragment;
        final ProgressDialog progressDialog;

        AvatarUploadCallback(AccountSettingsFragment fragment, ProgressDialog progressDialog) {
            this.fragment = fragment;
            this.progressDialog = progressDialog;
        }

        @Override
        public void onNext(FileInfo fileInfo) {
            fragment.userInfoRequest.setAvatar(fileInfo.getAccessURL());
            fragment.submitUserInfo(fragment.userInfoRequest);
            progressDialog.dismiss();
        }

        @Override
        public void onError(Throwable e) {
            // On failure the request's avatar stays unchanged and nothing is submitted.
            progressDialog.dismiss();
            AccountSettingsFragment.LOG.info("photo upload failed");
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {

        }
    }
