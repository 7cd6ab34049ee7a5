/*
 * Finishes registration by handling the login that follows it. On success it closes the fragment's
 * progress dialog, starts RxMqttService with the returned uid and token, and moves the register
 * activity to info setting. It then saves the phone login details in the private userInfo
 * preferences. On error it closes the dialog, prints the trace and shows a network error toast.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.service.RxMqttService;

class RegisterAuthCallback implements callback.ResultCallback<Auth> {
    private final RegisterCommitInfoFragment fragment;

    RegisterAuthCallback(RegisterCommitInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable th) {
        // The dialog was opened by submitRegistration and kept open through the registration step;
        // it is closed here whichever way the login ends.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        th.printStackTrace();
        Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Auth auth) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        //启动session
        Intent intent = new Intent(fragment.registerActivity, RxMqttService.class);
        // The service receives the session identity as two string extras, uid and token.
        intent.putExtra("uid", auth.getUid().toString());
        intent.putExtra("token", auth.getToken());
        fragment.registerActivity.startService(intent);
        //登录成功
        fragment.registerActivity.openInfoSetting();

        SharedPreferences userInfo = fragment.registerActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Dial code 86 is saved with an empty COUNTRY and DIAL_CODE; any other code saves codeName
        // and the code. For example, dial code 44 saves COUNTRY as codeName and DIAL_CODE as 44.
        // apply() writes in the background.
        userInfo.edit().putString("USER_NAME", fragment.phone)
                .putBoolean("PHONE_LOGIN", true)
                .putString("COUNTRY", fragment.dialCode.equals("86") ? "" : fragment.codeName)
                .putString("DIAL_CODE", fragment.dialCode.equals("86") ? "" : fragment.dialCode)
                .apply();
    }
}
