/*
 * Handles the result of an account login request for AccountLoginFragment. On failure it maps the
 * server's numeric error code to a toast message. On success it starts RxMqttService with the
 * returned uid and token, opens the home page and saves the typed user name as an account login.
 * Both outcomes dismiss and clear the fragment's progress dialog, so a new one can be created for
 * the next attempt.
 */
package cn.com.renlaza.diandi.ui.login;

import android.content.Intent;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.StringUtils;

import errors.ApiException;

import callback.ResultCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AccountLoginCallback implements ResultCallback<Auth> {

    final AccountLoginFragment fragment;

    AccountLoginCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable error) {
        // Only ApiException gets a message; any other throwable shows no toast but still reaches
        // the dialog cleanup below.
        if (error instanceof ApiException) {
            switch (((ApiException) error).getCode()) {
                case 19999:
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.user_name_not_exist_error), Toast.LENGTH_SHORT).show();
                    break;
                // Codes 137, 138 and 139 share one maintenance message.
                case 137:
                case 138:
                case 139:
                   Toast.makeText(fragment.getActivity(), fragment.getString(R.string.server_is_under_repair), Toast.LENGTH_SHORT).show();
                    break;
                case 20020:
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.name_or_password_error), Toast.LENGTH_SHORT).show();
                    break;
                case 20025://账户被冻结
                    // The end of the freeze is read from the error text: the pattern finds the
                    // first timestamp shaped like 20YY-MM-DD hh:mm:ss with valid month, day and
                    // hour ranges. If no such timestamp is found, no toast is shown at all.
                    String message = error.getMessage();
                    Matcher matcher = Pattern.compile("(20[0-9]{2})-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01]) (0[0-9]|1[0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])").matcher(message);

                    if (matcher.find()) {
                        String releaseTime = "unknown";
                        try {
                            // group(0) is the whole matched timestamp, which fills the placeholder
                            // of the frozen-account notice string.
                            releaseTime = matcher.group(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(fragment.getActivity(), String.format(fragment.activity.getString(R.string.account_forzen_notice), releaseTime), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 20026:
                    // This passes the string resource id straight to makeText instead of resolving
                    // it first.
                    Toast.makeText(fragment.getActivity(), R.string.account_blocked_notice, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        // The dialog may be absent, so it is checked before dismissing; nulling it marks that no
        // request is in flight.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    @Override
    public void onSuccess(Auth auth) {
        StringUtils.hideKeyboard(fragment.userNameEdit);
        Intent intent = new Intent(fragment.getActivity(), RxMqttService.class);
        // The uid is turned into a String by concatenating it with "", so the service receives it
        // as a string extra.
        intent.putExtra("uid", auth.getUid()+"");
        intent.putExtra("token", auth.getToken());
        fragment.getActivity().startService(intent);
        // openHomePage finishes the login activity, and the user name is saved afterwards. Passing
        // true records the login as an account login, with the trimmed text of the user name
        // field.
        fragment.activity.openHomePage();
        fragment.activity.saveUserInfo(true, fragment.userNameEdit.getText().toString().trim());
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }
}
