/*
 * Runs a two-step phone binding form. In the Init step the user enters a number, with country code
 * 86 unless another one is picked through a result with request code 111. requestVerifyCode then
 * sends a bind request through UserManager for "countryCode-number" with force off. In the
 * Captured step submitVerifyCode sends that same number, verifyToken and the typed code with the
 * forceBind flag. switchStep swaps which inputs and labels are visible. syncUserInfo reloads user
 * info behind a progress dialog. Results arrive on the main thread at callback objects that hold
 * this fragment.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.utilities.StringUtils;
import app.circle.UserManager;
import mainthread.MainThreadScheduler;

public class PhoneBindFragment extends Fragment {

    TextView statusNoticeView, ignoreView, actionView;
    EditText phoneEdit, codeEdit;
    TextView countryCodeView;
    FrameLayout closeContainer, countryCodeSelector;


    /**
     * The country calling code without a plus sign. Every request joins it to the number with "-".
     * Example: code 86 and number 5551234 give "86-5551234".
     */
    String countryCode = "86";
    /**
     * phoneNumber is captured by requestVerifyCode and reused by submitVerifyCode, so the code
     * step depends on an earlier request. verifyToken goes along with the code.
     */
    String phoneNumber = null, verifyToken = null;
    AlertDialog forceBindDialog;
    /**
     * Reset to false on each fresh code request and passed to bindPhone when the code is
     * submitted.
     */
    boolean forceBind = false;


    ProgressDialog progressDialog = null;
    /**
     * The current form step. Only switchStep updates it.
     */
    BindStep step = BindStep.Init;

    enum BindStep{
        Init,
        Captured,
    }


    public PhoneBindFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phone_bind_layout,null);
        // Hides the host's platform action bar. Any failure, such as a host without an action bar,
        // is ignored so the form still opens.
        try {
            getActivity().getActionBar().hide();
        } catch (Exception ignored) {
        }
        bindViews(view);
        return view;
    }


    /**
     * Wires each control to a listener that holds this fragment, and applies the shared phone
     * input setup to the number field.
     */
    private void bindViews(final View v) {

        countryCodeSelector = (FrameLayout)v.findViewById(R.id.country_code_selector_view);
        countryCodeView = (TextView)v.findViewById(R.id.country_code_view);
        countryCodeSelector.setOnClickListener(new CountryCodeClickListener(this));

        closeContainer = (FrameLayout)v.findViewById(R.id.close_circle_container);
        closeContainer.setOnClickListener(new CloseClickListener(this));

        actionView = (TextView)v.findViewById(R.id.bind_phone_action_view);
        actionView.setOnClickListener(new SubmitClickListener(this));

        statusNoticeView = (TextView)v.findViewById(R.id.bind_status_notice_view);
        ignoreView = (TextView)v.findViewById(R.id.ignore_bind_phone_view);
        ignoreView.setOnClickListener(new PhoneBindBackClickListener(this));

        phoneEdit = (EditText)v.findViewById(R.id.phone_number_edit_view);
        codeEdit = (EditText)v.findViewById(R.id.check_ensure_code_view);
        StringUtils.setupPhoneInput(phoneEdit);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The picked code is shown with a "+ " prefix and also
        // stored for later requests.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // country code picker result
                case 111:
                    countryCodeView.setText("+ " + data.getStringExtra("code"));
                    countryCode = data.getStringExtra("code");
                    break;
            }
        }
    }





    /**
     * Checks the network first and the input second. An empty trimmed number focuses the field and
     * shows an inline error instead of sending anything.
     */
    final void requestVerifyCode() {
        if (!DianDiApp.getNetworkConnected()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
        } else {
            phoneNumber = phoneEdit.getText().toString().trim();
            if (phoneNumber.equals("")) {
                phoneEdit.requestFocus();
                phoneEdit.setError(getString(R.string.empty_phone_number));
            } else {
                forceBind = false;
                UserManager.getInstance().bindPhoneRequest(countryCode + "-" + phoneNumber, false).observeOn(MainThreadScheduler.instance()).subscribe(new CaptchaCallback(this));
            }
        }
    }


    /**
     * The confirm button's listener receives the phone string. Each call builds a new dialog and
     * keeps it in forceBindDialog.
     */
    void showForceBindDialog(final String phone){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.force_bind_phone_confirm_layout,null);
        view.findViewById(R.id.do_cancel).setOnClickListener(new DismissDialogClickListener2(this));
        view.findViewById(R.id.do_confirm).setOnClickListener(new ConfirmPhoneClickListener(this, phone));
        forceBindDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        forceBindDialog.setCanceledOnTouchOutside(true);
        forceBindDialog.show();

    }


    /**
     * Sends the bind request again with force set to true for an already formatted phone string.
     * SendCodeCallback handles the reply.
     */
    final void submitBindTicket(String phoneString) {
        UserManager.getInstance().bindPhoneRequest(phoneString, true).observeOn(MainThreadScheduler.instance()).subscribe(new SendCodeCallback(this));
    }


    void switchStep(BindStep toStatus){
        // Init shows the number and country inputs and the skip link. Captured hides those inputs
        // and shows the code field. It sets the skip link to INVISIBLE, which keeps its space in
        // the layout, unlike GONE.
        switch (toStatus){
            case Init:
                statusNoticeView.setText(R.string.register_step_bind_phone_bind_notice);
                phoneEdit.setVisibility(View.VISIBLE);
                countryCodeSelector.setVisibility(View.VISIBLE);
                codeEdit.setVisibility(View.GONE);
                ignoreView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.register_step_bind_phone_status_capture);
                break;
            case Captured:
                phoneEdit.setVisibility(View.GONE);
                countryCodeSelector.setVisibility(View.GONE);
                codeEdit.setVisibility(View.VISIBLE);
                statusNoticeView.setText(R.string.register_step_bind_phone_bind_notice2);
                ignoreView.setVisibility(View.INVISIBLE);
                actionView.setText(R.string.register_step_bind_phone_status_confirm);
                break;
        }
        // The step is recorded only after the views have changed.
        step = toStatus;
    }



    final void submitVerifyCode() {
        if (!DianDiApp.getNetworkConnected()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
        } else {
            // An empty trimmed code shows a toast rather than a field error.
            String code = codeEdit.getText().toString().trim();
            if (code.equals("")) {
                Toast.makeText(getActivity(), getString(R.string.empty_verification_code), Toast.LENGTH_SHORT).show();
            } else {
                // Rebuilds the same "countryCode-number" string from the stored fields, so a
                // country change made after requesting the code would alter it.
                UserManager.getInstance().bindPhone(new InfoWithVerifyCodeRequest(countryCode + "-" + phoneNumber, verifyToken, code), forceBind).observeOn(MainThreadScheduler.instance()).subscribe(new BindResultCallback(this));
            }
        }
    }




    /**
     * Shows a progress dialog, kept in progressDialog, before calling getUserInfo(true).
     * PhoneBindDoneCallback receives the result on the main thread.
     */
    void syncUserInfo() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.update_user_info_notice));
        progressDialog.show();
        UserManager.getInstance().getUserInfo(true).observeOn(MainThreadScheduler.instance()).subscribe(new PhoneBindDoneCallback(this));
    }

}
