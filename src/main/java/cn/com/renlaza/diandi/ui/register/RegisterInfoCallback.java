/*
 * Handles the final user registration on the info setting screen. Each path first closes the
 * activity's progress dialog. Success opens HomePageActivity2 and finishes this screen. A coded
 * error 20007 marks the account field, and every other error shows a toast.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;

import errors.CodedException;

class RegisterInfoCallback implements callback.ResultCallback<User> {
    private final RegisterInfoSettingActivity activity;

    RegisterInfoCallback(RegisterInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable th) {
        // The null check lets this run even if the dialog was already closed.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (th instanceof CodedException) {
            // Code 20007 means the user name is taken and is shown on the account field; other
            // codes give a toast. Errors that are not CodedException also give a toast.
            switch (((CodedException) th).getCode()) {
                // 用户名已存在
                case 20007:
                    activity.accountEdit.requestFocus();
                    activity.accountEdit.setError(activity.getString(R.string.user_name_exist));
                    break;
                default:
                    Toast.makeText(activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(activity, R.string.loading_info_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(User user) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        //账号注册成功
        activity.startActivity(new Intent(activity, HomePageActivity2.class));
        // Finishing removes the info screen from the back stack, so Back from the home page does
        // not return to it.
        activity.finish();
    }
}
