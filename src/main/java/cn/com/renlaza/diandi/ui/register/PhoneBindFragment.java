/*
 * Collects a phone number and country code and asks the server to send a registration code to that
 * number. The user can pick a country through CountryCodeChooseActivity, then types a number and
 * taps the next item. A confirm dialog then shows the full number, and on confirm requestSendCode
 * issues the request on an io thread. SendCodeCallback handles the reply on the main thread and,
 * on success, passes the token, number and country to the hosting activity. confirmDialog and
 * progressDialog are shared with the listeners and the callback, which dismiss them and set them
 * to null.
 */
package cn.com.renlaza.diandi.ui.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;

public class PhoneBindFragment  extends Fragment {

    /**
     * Set in onAttach; the cast means this fragment can only be attached to a
     * RegisterAccountActivity2.
     */
    RegisterAccountActivity2 registerActivity;
    EditText phoneEdit;
    ImageView clearPhoneView;
    TextView chosenCountryNameView;
    TextView chosenCountryCodeView;
    private String argParam1;
    private String argParam2;
    /**
     * Defaults until a country is chosen: an empty name and code 86, which is sent as the prefix
     * of the requested number.
     */
    String countryName = "";
    String countryCode = "86";
    /**
     * Set each time the confirm dialog is built; the cancel and confirm listeners dismiss it and
     * set it back to null.
     */
    AlertDialog confirmDialog = null;

    /**
     * Shown by requestSendCode and closed by SendCodeCallback on either result.
     */
    ProgressDialog progressDialog = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerActivity = (RegisterAccountActivity2)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString("param1");
            argParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_phone_bind, container, false);
        bindViews(view);
        setHasOptionsMenu(true);
        return view;
    }

    private void bindViews(View view) {
        phoneEdit = (EditText) view.findViewById(R.id.login_phone_edit_view);
        clearPhoneView = (ImageView) view.findViewById(R.id.clear_phone);
        clearPhoneView.setOnClickListener(new ClearPhoneClickListener(this));

        chosenCountryNameView = (TextView)view.findViewById(R.id.chosen_country_name_view);
        chosenCountryCodeView = (TextView)view.findViewById(R.id.chosen_country_code_view);

        view.findViewById(R.id.country_choose_view).setOnClickListener(new CountryChooseClickListener(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        view.findViewById(R.id.register_account_notice).setOnClickListener(new LicenceClickListener2(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 110 is the one CountryChooseClickListener starts with; a cancelled pick
        // leaves the previous country in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 110:
                    countryCode = data.getStringExtra("code");
                    countryName = data.getStringExtra("name");
                    showSelectedCountry();
                    break;
            }
        }
    }

    private void showSelectedCountry() {
        chosenCountryNameView.setText(countryName);
        // A code of 86 shows as '+ 86', with a space, while the confirm dialog writes '+86'.
        chosenCountryCodeView.setText("+ " + countryCode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves the next item, id 111, as the only entry this call puts in the
        // menu.
        menu.clear();
        MenuItemCompat.setShowAsAction(menu.add(0, 111, 0,
                registerActivity.getString(R.string.next_step_notice)),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()) {
            case 111: {
                // A number that is blank after trimming flags the field and is consumed without
                // opening the dialog.
                if (phoneEdit.getText().toString().trim().equals("")) {
                    phoneEdit.requestFocus();
                    phoneEdit.setError(getString(R.string.phone_empty));
                    handled = true;
                    break;
                }

                showConfirmSendCodeDialog(phoneEdit.getText().toString().trim());
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(menuItem);
            }
        }
        return handled;
    }

    private void showConfirmSendCodeDialog(String phone) {
        View view = LayoutInflater.from(registerActivity).inflate(R.layout.dialog_confirm_send_code_layout, null);
        TextView descView = (TextView) view.findViewById(R.id.send_phone_desc_view);
        // For country 86 and number 12345, the message is filled with '+86 12345'.
        descView.setText(String.format(registerActivity.getString(R.string.confirm_send_code_msg_notice), "+" + countryCode + " " + phone));
        view.findViewById(R.id.do_cancel).setOnClickListener(new CancelSendCodeClickListener(this));
        view.findViewById(R.id.do_confirm).setOnClickListener(new ConfirmSendCodeClickListener(this, phone));

        confirmDialog = new AlertDialog.Builder(registerActivity)
                .setView(view)
                .create();

        // Touching outside closes the dialog without running either listener, so confirmDialog is
        // not nulled in that case.
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    final void requestSendCode(String phone) {
        // With no network, the request is refused with a toast before any dialog is shown, so
        // progressDialog stays as it was.
        if(!DianDiApp.getNetworkConnected()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = new ProgressDialog(registerActivity);
        progressDialog.setMessage(registerActivity.getString(R.string.generating_code_notice));
        // Outside taps cannot close it, so it stays open until SendCodeCallback dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The number is sent as the country code, a dash, then the digits: code 86 and 12345 give
        // 86-12345.
        DiandiApplication.getInstance().requestRegisterCode(countryCode + "-" + phone)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SendCodeCallback(this, phone));
    }
}
