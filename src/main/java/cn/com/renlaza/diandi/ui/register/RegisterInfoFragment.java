/*
 * Collects a username, password and invite code, registers the account and then logs in with it.
 * Submitting from the menu item or the keyboard's done action checks the fields in order and stops
 * at the first bad one. A valid form goes to the register call. Its RegisterUserCallback starts
 * loginAfterRegister, and LoginAuthCallback ends in dismissAfterRegister, which moves the activity
 * to phone binding. One progressDialog spans both requests and is shared with those callbacks, and
 * text watchers are attached in onResume and detached in onPause.
 */
package cn.com.renlaza.diandi.ui.register;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.utilities.StringUtils;

import java.util.regex.Pattern;

public class RegisterInfoFragment extends Fragment {

    EditText usernameEdit;
    EditText passwordEdit;
    EditText inviteCodeEdit;
    ImageView clearUserNameView;
    ImageView clearPasswordView;
    ImageView clearInviteCodeView;
    TextView licenceNoticeView;
    FrameLayout accountEditContainer;
    /**
     * Set in onAttach by casting the host activity, so the menu methods and callbacks can reach it
     * later.
     */
    ResisterAccountActivity registerActivity;

    /**
     * Opened by submitRegisterInfo and kept up through registration and login;
     * RegisterUserCallback closes it on error and LoginAuthCallback closes it at the end of the
     * login.
     */
    ProgressDialog progressDialog = null;

    /**
     * Kept in fields so onPause can remove the same instances that onResume added.
     */
    UserNameTextWatcher userNameWatcher;
    PasswordTextWatcher passwordWatcher;
    InviteCodeTextWatcher inviteCodeWatcher;

    /**
     * Called by LoginAuthCallback after a successful login; it calls StringUtils.closeSoftInput on
     * the username field, then asks the activity to show phone binding.
     */
    void dismissAfterRegister() {
        StringUtils.closeSoftInput(usernameEdit);
        registerActivity.showBindPhone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_commit_register_info, container, false);
        bindViews(fragmentView);
        setHasOptionsMenu(true);
        // Pressing done on the password keyboard submits the form, the same as the menu item.
        passwordEdit.setOnEditorActionListener(new SubmitEditorActionListener(this));
        return fragmentView;
    }

    private void bindViews(View fragmentView) {
        licenceNoticeView = (TextView) fragmentView.findViewById(R.id.register_account_notice);
        licenceNoticeView.setOnClickListener(new LicenceViewClickListener(this));
        clearUserNameView = (ImageView) fragmentView.findViewById(R.id.clear_user_name);
        clearUserNameView.setOnClickListener(new ClearUserNameClickListener2(this));
        clearPasswordView = (ImageView) fragmentView.findViewById(R.id.clear_pass_word);
        clearPasswordView.setOnClickListener(new ClearPasswordClickListener(this));
        clearInviteCodeView = (ImageView) fragmentView.findViewById(R.id.clear_invite_code);
        clearInviteCodeView.setOnClickListener(new ClearInviteCodeClickListener(this));

        usernameEdit = (EditText) fragmentView.findViewById(R.id.register_new_account_username);
        passwordEdit = (EditText) fragmentView.findViewById(R.id.register_new_account_password);
        inviteCodeEdit = (EditText) fragmentView.findViewById(R.id.register_new_account_invitecode);
        accountEditContainer = (FrameLayout) fragmentView.findViewById(R.id.account_edit_container_view);
        // The edit container follows the username field's focus through
        // EditContainerFocusListener.
        usernameEdit.setOnFocusChangeListener(new EditContainerFocusListener(this));
    }

    public void submitRegisterInfo() {
        // The network is checked before any dialog is shown, so an offline submit only shows a
        // toast.
        if (false == StringUtils.isNetworkAvailable(registerActivity)) {
            Toast.makeText(registerActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before validation; every failing check below must dismiss it and
            // set the field back to null.
            progressDialog = new ProgressDialog(registerActivity);
            progressDialog.setMessage(registerActivity.getString(R.string.register_status_uploading_info));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            String userNameString = usernameEdit.getText().toString().trim();
            if (userNameString.equals("")) {
                usernameEdit.requestFocus();
                usernameEdit.setError(registerActivity.getString(R.string.user_name_empty));
                progressDialog.dismiss();
                progressDialog = null;
            } else if (!Pattern.compile("^[a-zA-Z_\\d]{5,12}$").matcher(userNameString).matches()) {
                usernameEdit.requestFocus();
                usernameEdit.setError(registerActivity.getString(R.string.user_name_format_error));
                progressDialog.dismiss();
                progressDialog = null;
            } else {
                String passwordString = passwordEdit.getText().toString().trim();
                if (passwordString.equals("")) {
                    passwordEdit.requestFocus();
                    passwordEdit.setError(registerActivity.getString(R.string.password_empty));
                    progressDialog.dismiss();
                    progressDialog = null;
                } else if (!Pattern.compile("^[-a-zA-Z0-9`=\\\\\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{5,12}$").matcher(passwordString).matches()) {
                    passwordEdit.requestFocus();
                    passwordEdit.setError(registerActivity.getString(R.string.pass_word_format_error));
                    progressDialog.dismiss();
                    progressDialog = null;
                } else {
                    String inviteCodeString = inviteCodeEdit.getText().toString().trim();
                    // Only blankness is checked here; RegisterUserCallback flags this field again
                    // when the reply carries code 20012.
                    if (inviteCodeString.equals("")) {
                        inviteCodeEdit.requestFocus();
                        inviteCodeEdit.setError(registerActivity.getString(R.string
                                .register_new_account_invitenum));
                        progressDialog.dismiss();
                        progressDialog = null;
                    } else {
                        // A second network check just before sending closes the dialog without a
                        // toast.
                        if (!StringUtils.isNetworkAvailable(getActivity())) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            return;
                        }
                        // The username and invite code are sent trimmed and the password as typed;
                        // results are delivered on the main thread.
                        DiandiApplication.getInstance().register(new UserAuthRequest(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString(), inviteCodeEdit.getText().toString().trim())).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RegisterUserCallback(this));
                    }
                }
            }
        }
    }

    public void loginAfterRegister(String username, String password) {

        // Results come back on the main thread, so LoginAuthCallback can touch views and the
        // dialog.
        DiandiApplication.getInstance().login(new UserAuthRequest(username, password), DianDiApp.getDeviceInfo())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoginAuthCallback(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The super call runs first, then the menu is cleared, so only the commit item with id 111
        // is shown.
        menu.clear();
        MenuItemCompat.setShowAsAction(menu.add(0, 111, 0,
                registerActivity.getString(R.string.commit_register_info)),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        // Id 111 is the item added in onCreateOptionsMenu; other items go to the default handling.
        switch (menuItem.getItemId()) {
            case 111: {
                submitRegisterInfo();
                handled = true;
                break;
            }

            default: {
                handled = super.onOptionsItemSelected(menuItem);
            }
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // New watchers are made on each resume and replace the fields, so onPause removes the pair
        // added by the latest onResume.
        userNameWatcher = new UserNameTextWatcher(this);
        passwordWatcher = new PasswordTextWatcher(this);
        inviteCodeWatcher = new InviteCodeTextWatcher(this);
        usernameEdit.addTextChangedListener(userNameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        inviteCodeEdit.addTextChangedListener(inviteCodeWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        usernameEdit.removeTextChangedListener(userNameWatcher);
        passwordEdit.removeTextChangedListener(passwordWatcher);
        inviteCodeEdit.removeTextChangedListener(inviteCodeWatcher);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerActivity = (ResisterAccountActivity)activity;
    }
}
