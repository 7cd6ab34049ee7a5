/*
 * Form for setting a new password with a captcha code. The two arguments are the captcha id and
 * the phone number, and submitNewPassword sends them with the typed code and password.
 * PasswordConfirmTextWatcher keeps passwordsMatch current as the confirmation is typed. Menu item
 * 113 checks the code, the password and that flag in turn before sending the request through
 * UserManager, and the result reaches PasswordResetCallback on the main thread.
 */
package cn.com.renlaza.diandi.ui.login;

import app.circle.UserManager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;

public class ResetPasswordFragment extends Fragment {
    /**
     * These keys are written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Sent as the captcha id by submitNewPassword; it stays null if the fragment has no arguments.
     */
    private String argument1;
    /**
     * Sent as the phone number by submitNewPassword.
     */
    private String argument2;
    EditText captureCodeEdit;
    EditText confirmPasswordEdit;
    EditText newPasswordEdit;
    /**
     * Set by PasswordConfirmTextWatcher. It is true only when the confirmation equals the trimmed
     * new password, and false while the confirmation is shorter or differs.
     */
    boolean passwordsMatch = false;
    SimpleLoginActivity activity;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ResetPasswordFragment.
     */
    public static ResetPasswordFragment newInstance(String param1, String param2) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        setHasOptionsMenu(true);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        captureCodeEdit = (EditText) view.findViewById(R.id.capture_code_edit);
        confirmPasswordEdit = (EditText) view
                .findViewById(R.id.new_account_password_confirm);
        newPasswordEdit = (EditText) view
                .findViewById(R.id.new_account_password_edit);
        // The confirmation field starts disabled.
        confirmPasswordEdit.setEnabled(false);
        newPasswordEdit.addTextChangedListener(new NewPasswordTextWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new PasswordConfirmTextWatcher(this));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Unlike the login fragments, the menu is not cleared first, so this item is added
        // alongside any existing ones.
        MenuItem sendAction = menu.add(0, 113, 0,
                getString(R.string.commit_password_info));
        MenuItemCompat.setShowAsAction(sendAction,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 113 is the id of the submit action added above. The event is consumed whether or not
        // validation passes.
        if (menuItem.getItemId() == 113) {
            // The password sent is the trimmed confirmation text. When passwordsMatch is true,
            // that text equals the trimmed new password.
            String newPassword = confirmPasswordEdit.getText().toString()
                    .trim();
            String captureCode = captureCodeEdit.getText().toString().trim();
            // The checks run in order: code, password, then match. Only the first failing check
            // gets focus and an error.
            if ("".equals(captureCode)) {
                captureCodeEdit.requestFocus();
                captureCodeEdit.setError(getString(R.string.capture_input_notice));
            } else if ("".equals(newPassword)) {
                newPasswordEdit.requestFocus();
                newPasswordEdit.setError(getString(R.string.notice_input_new_password));
            } else if (!passwordsMatch) {
                confirmPasswordEdit.requestFocus();
                confirmPasswordEdit.setError(getString(R.string.password_not_matched));
            } else {
                submitNewPassword(captureCode, newPassword);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }

    }

    private void submitNewPassword(String captureCode, String newPassword) {
        // argument1 and argument2 come from newInstance via onCreate, and the code and password
        // arrive already trimmed.
        InfoWithVerifyCodeRequest param = new InfoWithVerifyCodeRequest();
        param.setCaptchaId(argument1);
        param.setPhone(argument2);
        param.setCaptchaText(captureCode);
        param.setPassword(newPassword);
        UserManager
                .getInstance()
                .forgetPassword(param)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PasswordResetCallback(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity.
        this.activity = (SimpleLoginActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
