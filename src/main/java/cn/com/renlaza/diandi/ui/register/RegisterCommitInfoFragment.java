/*
 * Second registration step. It shows the phone number, takes the verification code and password,
 * registers with the phone, and then logs in. submitRegistration validates the fields, shows a
 * progress dialog and sends the request on the io scheduler. RegisterCommitCallback handles the
 * result on the main thread and calls requestAuth, and RegisterAuthCallback completes the flow.
 * The fields are package-private because the listeners, watchers and callbacks read and reset them
 * directly, and progressDialog is the shared state they dismiss and null.
 */
package cn.com.renlaza.diandi.ui.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import background.BackgroundSchedulers;

import app.circle.DiandiApplication;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mainthread.MainThreadScheduler;

public class RegisterCommitInfoFragment extends Fragment {

    /**
     * Set in onAttach by a cast, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    RegisterAccountActivity2 registerActivity;
    /**
     * 手机验证码
     */
    private String captureMaskCode;
    TextView lastPhoneCodeView;
    EditText captureCodeEdit;
    EditText passwordEdit;
    ImageView clearCodeButton;
    ImageView clearPasswordButton;
    /**
     * Dial code without a plus sign. Both requests join it with phone, so dial code 86 and phone
     * 12345 become the account "86-12345".
     */
    String dialCode;
    String phone;
    String codeName;
    //加载对话框
    ProgressDialog progressDialog = null;

    /**
     * Creates the fragment with the verification mask code, phone number,
     * dial code and country name as arguments.
     */
    public static RegisterCommitInfoFragment newInstance(String maskCode, String phone, String dialCode, String codeName) {
        RegisterCommitInfoFragment f = new RegisterCommitInfoFragment();
        Bundle args = new Bundle();
        args.putString("captureMaskCode", maskCode);
        args.putString("phone", phone);
        // Stored under "code", the same key onCreate reads back.
        args.putString("code", dialCode);
        args.putString("codeName", codeName);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null, and bindViews would then display "+null
        // null".
        if (getArguments() != null) {
            captureMaskCode = getArguments().getString("captureMaskCode");
            phone = getArguments().getString("phone");
            dialCode = getArguments().getString("code");
            codeName = getArguments().getString("codeName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_commit_info, container, false);
        //找到页面元素
        bindViews(rootView);
        //激活控件
        setHasOptionsMenu(true);

        return rootView;
    }

    private void bindViews(View contentView) {
        //显示手机账号
        lastPhoneCodeView = (TextView) contentView.findViewById(R.id.last_phone_code_view);
        // Shows the number as typed earlier, e.g. "+86 12345".
        lastPhoneCodeView.setText("+" + dialCode + " " + phone);
        //请求焦点
        captureCodeEdit = (EditText) contentView.findViewById(R.id.login_capture_code_edit_view);
        captureCodeEdit.requestFocus();
        //密码编辑框
        passwordEdit = (EditText) contentView.findViewById(R.id.login_password_edit_view);
        // Done on the password keyboard submits, the same as the menu item.
        passwordEdit.setOnEditorActionListener(new CommitEditorActionListener(this));
        //清空代码按钮
        clearCodeButton = (ImageView) contentView.findViewById(R.id.clear_code);
        clearCodeButton.setOnClickListener(new CaptureCodeClearListener(this));
        //清空密码按钮
        clearPasswordButton = (ImageView) contentView.findViewById(R.id.clear_password);
        clearPasswordButton.setOnClickListener(new PasswordClearListener(this));
        //监听验证码输入
        captureCodeEdit.addTextChangedListener(new CaptureCodeTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so registerActivity is available to the menu and to
        // every callback.
        registerActivity = (RegisterAccountActivity2) activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity, leaving only the commit action.
        menu.clear();

        // Item id 111 is the one onOptionsItemSelected dispatches to submitRegistration.
        MenuItem item = menu.add(0, 111, 0, registerActivity.getString(R.string.commit_register_info));
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, so the commit item counts as handled; other ids take the superclass
        // result.
        boolean result = true;
        switch (item.getItemId()) {
            case 111:
                submitRegistration();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 提交注册
     */
    final void submitRegistration() {
        //检查验证码
        if (TextUtils.isEmpty(captureCodeEdit.getText().toString().trim())) {
            // Checks run in order: code, password, then password pattern. Only the first failing
            // field gets focus and an error, and nothing is sent until all three pass.
            captureCodeEdit.requestFocus();
            captureCodeEdit.setError(getString(R.string.phone_empty));
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            //检查密码
            passwordEdit.requestFocus();
            passwordEdit.setError(getString(R.string.phone_empty));
        } else {
            //检查密码格式
            Pattern pattern = Pattern.compile("^[-a-zA-Z0-9`=\\\\\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{5,12}$");
            // The whole trimmed password must be 5 to 12 characters, each an ASCII letter, digit
            // or one of the listed marks. "abcd" fails on length, and "abc def1" fails on its
            // inner space.
            Matcher matcher = pattern.matcher(passwordEdit.getText().toString().trim());
            if (!matcher.matches()) {
                passwordEdit.requestFocus();
                passwordEdit.setError(registerActivity.getString(R.string.pass_word_format_error));
            } else {
                // A new dialog is built on each accepted submit, and the callbacks act on whatever
                // this field holds when they run.
                progressDialog = new ProgressDialog(registerActivity);
                progressDialog.setMessage(registerActivity.getString(R.string.register_status_uploading_info));
                progressDialog.show();

                // The account is sent as dialCode-phone, together with the mask code from the
                // arguments and the trimmed code the user typed.
                InfoWithVerifyCodeRequest request = new InfoWithVerifyCodeRequest(dialCode + "-" + phone, captureMaskCode, captureCodeEdit.getText().toString().trim());
                request.setPassword(passwordEdit.getText().toString().trim());
                // The network call runs on the io scheduler and the callback on the main thread,
                // because the callback touches views and the dialog.
                DiandiApplication.getInstance().registerWithPhone(request)
                        .subscribeOn(BackgroundSchedulers.io())
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(new RegisterCommitCallback(this));
            }
        }
    }

    public void requestAuth(String password) {
        // Uses the same dialCode-phone account string as the registration, so the login targets
        // the account just created.
        UserAuthRequest request = new UserAuthRequest(dialCode + "-" + phone, password, true);
        DiandiApplication.getInstance().login(request, DianDiApp.getDeviceInfo())
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new RegisterAuthCallback(this));
    }
}
