/*
 * Receives the default logo file from DefaultLogoSaver and passes it, with the title and content
 * captured at construction, to submitCircleWithPortrait. A failure closes and clears the progress
 * dialog and shows the file creation error toast.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

import java.io.File;

class LogoUploadCallback implements rx.Observer<Object> {
    final CircleCreationFragment owner;
    final String title;
    final String content;

    LogoUploadCallback(CircleCreationFragment owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        Toast.makeText(owner.host, R.string.file_create_failed_notice, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNext(Object file) {
        // The emitted Object is cast to File; if the file does not exist, nothing is submitted.
        File logo = (File) file;
        if (logo.exists()) {
            owner.submitCircleWithPortrait(title, content, logo);
        }
    }
}
