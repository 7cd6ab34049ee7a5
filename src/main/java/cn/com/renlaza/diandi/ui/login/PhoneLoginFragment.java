/*
 * Phone-number-and-password login screen hosted by SimpleLoginActivity. Arguments from newInstance
 * pre-fill the phone and, for a dial code other than "86", the country. The picker started by
 * CountryChooseClickListener returns its choice through onActivityResult. The country fields, edit
 * fields and progressDialog are package-visible so the listener and callback classes can read and
 * change them. login() runs from menu item 111 or the keyboard Done action. It validates the
 * trimmed fields and sends the request, with the country code prefixed to the phone number, to
 * PhoneLoginCallback on the main thread.
 */
package cn.com.renlaza.diandi.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;

public class PhoneLoginFragment extends Fragment {

    /**
     * Set in onAttach. The switch and forgot-password listeners and PhoneLoginCallback all call
     * through it.
     */
    SimpleLoginActivity activity;

    /**
     * Stays empty until a country other than the default is passed in or chosen.
     */
    String countryName = "";
    // "86" is the default dial code; no country name is shown for it
    String countryCode = "86";
    EditText phoneEdit, passwordEdit;
    TextView countryNameView, countryCodeView;
    ImageView clearPhoneButton;
    ImageView clearPasswordButton;

    /**
     * phone, country and dial are stored under "name", "country" and "dial", and onCreateView
     * reads all three back.
     */
    static PhoneLoginFragment newInstance(String phone, String country,
                                          String dial) {
        PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
        Bundle args = new Bundle();
        args.putString("name", phone);
        args.putString("country", country);
        args.putString("dial", dial);
        phoneLoginFragment.setArguments(args);
        return phoneLoginFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity.
        this.activity = (SimpleLoginActivity) activity;
    }

    /**
     * Set by login(). A failing check or PhoneLoginCallback dismisses it and sets it back to null.
     */
    ProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_longin_through_phone, container, false);
        bindViews(contentView);
        String dial = getArguments().getString("dial");
        // A null, empty or "86" dial keeps the default code and leaves the country views
        // untouched. Any other dial replaces both the code and the name and shows them.
        if (!TextUtils.isEmpty(dial)) {
            if (!"86".equals(dial)) {
                countryCode = dial;
                countryName = getArguments().getString("country");
                showCountry();
            }
        }
        String phone = getArguments().getString("name");
        // With a phone already filled in, focus goes straight to the password.
        if (TextUtils.isEmpty(phone)) {
            phoneEdit.requestFocus();
        } else {
            phoneEdit.setText(phone);
            passwordEdit.requestFocus();
        }
        setHasOptionsMenu(true);
        return contentView;
    }

    private void bindViews(View contentView) {
        phoneEdit = (EditText) contentView
                .findViewById(R.id.login_phone_edit_view);
        passwordEdit = (EditText) contentView
                .findViewById(R.id.login_password_edit_view);

        // The keyboard Done action on the password field also triggers login().
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(
                this));
        clearPhoneButton = (ImageView) contentView
                .findViewById(R.id.clear_phone);
        clearPasswordButton = (ImageView) contentView
                .findViewById(R.id.clear_password);

        clearPhoneButton.setOnClickListener(new ClearPhoneClickListener(this));
        clearPasswordButton.setOnClickListener(new ClearPasswordClickListener(this));



        countryNameView = (TextView) contentView
                .findViewById(R.id.chosen_country_name_view);
        countryCodeView = (TextView) contentView
                .findViewById(R.id.chosen_country_code_view);

        contentView.findViewById(R.id.login_switch_to_account_channel)
                .setOnClickListener(new SwitchToAccountClickListener(this));
        contentView.findViewById(R.id.forget_passwd)
                .setOnClickListener(new ForgetPhonePasswordClickListener(this));
        contentView.findViewById(R.id.country_choose_view)
                .setOnClickListener(new CountryChooseClickListener(this));

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

    }

    /**
     * Kept in a field so that the instance added on the previous resume can be removed.
     */
    private PhonePasswordTextWatcher passwordWatcher;

    @Override
    public void onResume() {
        super.onResume();
        // The fragment has no onPause removal, so dropping the previous watcher here keeps only
        // one attached across resumes.
        passwordEdit.removeTextChangedListener(passwordWatcher);
        passwordWatcher = new PhonePasswordTextWatcher(this);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current country unchanged, and only request code 110 from
        // CountryChooseClickListener is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 110:
                    // Both extras replace the current values, and showCountry then writes them to
                    // the views.
                    countryCode = data.getStringExtra("code");
                    countryName = data.getStringExtra("name");
                    showCountry();
                    break;
            }

        }

    }

    private void showCountry() {
        countryNameView.setText(countryName);
        // The code is shown as "+ " followed by the code; for example, "44" displays as "+ 44".
        countryCodeView.setText("+ " + countryCode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Removes items from other menus, so only the login action is shown.
        menu.clear();
        MenuItem loginAction = menu.add(0, 111, 0,
                getString(R.string.login_account_switch));

        MenuItemCompat.setShowAsAction(loginAction,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            // 111 is the id assigned to the login action in onCreateOptionsMenu.
            case 111:
                login();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    final void login(){
        // The dialog shows before validation, so each failing check dismisses it and resets the
        // field to null.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.is_logining));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        if (phoneEdit.getText().toString().trim().equals("")) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getString(R.string.phone_empty));
            progressDialog.dismiss();
            progressDialog = null;
        } else if (passwordEdit.getText().toString().trim().equals("")) {
            passwordEdit.requestFocus();
            passwordEdit.setError(getString(R.string.password_empty));
            progressDialog.dismiss();
            progressDialog = null;
        } else {
            // The account sent is the country code, a hyphen and the trimmed phone; code "86" with
            // phone "12345" gives "86-12345".
            DiandiApplication
                    .getInstance()
                    .login(new UserAuthRequest(countryCode
                            + "-"
                            + phoneEdit.getText().toString().trim(),
                            passwordEdit.getText().toString().trim(), true),
                            DianDiApp.getDeviceInfo()).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PhoneLoginCallback(this));
        }
    }

}
