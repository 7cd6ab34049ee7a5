/*
 * Finishes registration by handling the login that follows it. On success it starts RxMqttService
 * with the account's uid and token, closes the progress dialog and hands over to the phone binding
 * step. On completion it saves the username, and on failure it closes the dialog and shows a
 * toast.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.service.RxMqttService;

class LoginAuthCallback implements rx.Observer<Auth> {
    final RegisterInfoFragment fragment;

    LoginAuthCallback(RegisterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        try {
            SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // All keys in the userInfo file are cleared first, so only USER_NAME remains
            // afterwards.
            editor.clear();
            editor.putString("USER_NAME", fragment.usernameEdit.getText().toString().trim());// 缓存用户名
            editor.apply();
        } catch (Exception e) {
            // A failure while saving is printed and swallowed here, so it does not reach the
            // observable chain.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) { // login failure
        throwable.printStackTrace();
        // The dialog must still be set.
        fragment.progressDialog.dismiss();
        fragment.progressDialog = null;
        Toast.makeText(fragment.registerActivity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Auth auth) { // login success
        // start mqtt-client-service
        Intent startServiceIntent = new Intent(fragment.registerActivity, RxMqttService.class);
        startServiceIntent.putExtra("uid", auth.getUid().toString());
        startServiceIntent.putExtra("token", auth.getToken());
        fragment.registerActivity.startService(startServiceIntent);
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        // dismissAfterRegister closes the soft input for the username field and asks the activity
        // to show the phone binding step.
        fragment.dismissAfterRegister();
    }
}
