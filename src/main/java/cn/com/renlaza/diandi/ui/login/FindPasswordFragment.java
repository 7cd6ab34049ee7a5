/*
 * First step of password recovery. The user picks a country dial code (default "86") and enters a
 * phone number. The "get code" menu action then asks UserManager to send a verification code to
 * the dial code and number joined by "-". The request runs on the io scheduler and reports on the
 * main thread to SendCodeCallback. That callback clears the progress dialog and, on success, moves
 * the host SimpleLoginActivity to the reset-password screen. The chosen dial code comes back from
 * CountryCodeChooseActivity through onActivityResult under request code 111.
 */
package cn.com.renlaza.diandi.ui.login;

import app.circle.UserManager;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;

import mainthread.MainThreadScheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindPasswordFragment extends Fragment {

    static final Logger logger = LoggerFactory.getLogger(FindPasswordFragment.class);

    FrameLayout countrySelector;
    EditText phoneEdit;
    /**
     * Used as the dial code until a country is picked.
     */
    String countryCode = "86";
    /**
     * Holds the dialog while a code request is in flight; SendCodeCallback dismisses it and sets
     * it back to null.
     */
    ProgressDialog progressDialog = null;

    TextView countryCodeText;
    /**
     * Set in onAttach by casting the host, so any host other than SimpleLoginActivity throws
     * ClassCastException.
     */
    SimpleLoginActivity loginActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_passwoed, container, false);
        // Without this call, onCreateOptionsMenu is never invoked and the "get code" action does
        // not appear.
        setHasOptionsMenu(true);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        countrySelector = (FrameLayout)v.findViewById(R.id.country_code_selector_view);
        countryCodeText = (TextView)v.findViewById(R.id.country_code_view);
        countrySelector.setOnClickListener(new CountryCodeSelectorClickListener(this));
        phoneEdit = (EditText)v.findViewById(R.id.phone_number_edit_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser leaves both the displayed code and countryCode unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // Displays the code with a "+ " prefix (for example "44" shows "+ 44"), while
                    // the bare code is kept for the request.
                    countryCodeText.setText("+ " + data.getStringExtra("code"));
                    countryCode = data.getStringExtra("code");
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 112 is the one onOptionsItemSelected matches; the action is always shown in the
        // toolbar.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 112, Menu.NONE, getString(R.string.get_capture_code)), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 112) {
            String phoneNumber = phoneEdit.getText().toString().trim();
            // A number that is empty after trimming gets an error on the field instead of a
            // request. Both branches return true, marking the item as handled.
            if ("".equals(phoneNumber)) {
                phoneEdit.requestFocus();
                phoneEdit.setError(getString(R.string.phone_notice));
            } else {
                sendVerificationCode(phoneNumber);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void sendVerificationCode(String phoneNumber) {
        // The dialog cannot be closed by touching outside it, so it stays until SendCodeCallback
        // dismisses it.
        progressDialog = new ProgressDialog(loginActivity);
        progressDialog.setMessage(getString(R.string.is_sending_msg));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // For example, dial code "86" with number "123456" requests a code for "86-123456".
        UserManager.getInstance().requestPhoneCode(countryCode + "-" + phoneNumber).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new SendCodeCallback(this, phoneNumber));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loginActivity = (SimpleLoginActivity)activity;
    }
}
