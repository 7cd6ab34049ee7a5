/*
 * Runs the phone-binding step of registration as a two-state screen. In Init the user types a
 * number and picks a dial code, then asks for a code; in Captured the number fields are hidden and
 * the user types the received code. The action-bar menu is rebuilt from state whenever setState
 * invalidates it, and onOptionsItemSelected routes its item ids 112 and 113 to requestVerifyCode
 * or submitVerifyCode. Server calls go through UserManager, and their results are delivered on the
 * main thread to callback classes that are given this fragment, while countryCode, phoneNumber,
 * token and allowResend carry data from the request call to the submit call.
 */
package cn.com.renlaza.diandi.ui.register;

import app.circle.UserManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.utilities.StringUtils;

import rx.android.schedulers.AndroidSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BindPhoneFragment extends Fragment {

  final static Logger log = LoggerFactory.getLogger(BindPhoneFragment.class);

  ResisterAccountActivity host;
  TextView ignoreButton;
  TextView statusNotice;
  EditText phoneInput;
  EditText verifyCodeInput;
  FrameLayout countryCodeSelector;
  TextView countryCodeView;

  AlertDialog warningDialog;
  String token;
  /**
   * Holds the dial code without a plus sign and defaults to "86" until a picker result with
   * request code 111 replaces it; every request combines it as "<code>-<number>".
   */
  String countryCode = "86";
  AlertDialog forceBindDialog = null;
  /**
   * Read from phoneInput when a code is requested and reused unchanged by submitVerifyCode;
   * setState(Init) clears it.
   */
  String phoneNumber = "";
  BindState state = BindState.Init;

  ProgressDialog sendingDialog = null;
  /**
   * Forwarded to bindPhone by submitVerifyCode; each requestVerifyCode resets it to false before
   * sending.
   */
  boolean allowResend = false;


  /**
   * The keyboard opened for phoneInput is hidden before the host replaces this fragment with the
   * verify step.
   */
  void finishStep() {
    StringUtils.hideKeyboard(phoneInput);
    host.showVerifyStep();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast ties this fragment to ResisterAccountActivity: attaching it to any other activity
    // throws ClassCastException.
    host = (ResisterAccountActivity) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_bind_phone_number, container, false);
    bindViews(fragmentView);
    host.setTitle(R.string.bind_phone_number);
    // Without this call the fragment's onCreateOptionsMenu is never called, so the request and
    // confirm actions would not appear.
    setHasOptionsMenu(true);
    return fragmentView;
  }


  private void bindViews(View fragmentView) {
    countryCodeSelector = (FrameLayout) fragmentView.findViewById(R.id.country_code_selector_view);
    countryCodeView = (TextView) fragmentView.findViewById(R.id.country_code_view);
    countryCodeSelector.setOnClickListener(new CountryCodeClickListener(this));
    statusNotice = (TextView) fragmentView.findViewById(R.id.bind_status_notice_view);
    ignoreButton = (TextView) fragmentView.findViewById(R.id.ignore_bind_phone_view);
    ignoreButton.setOnClickListener(new ResendCodeClickListener(this));
    phoneInput = (EditText) fragmentView.findViewById(R.id.register_page_step2_input_phone_number);
    verifyCodeInput = (EditText) fragmentView.findViewById(R.id.register_page_step2_check_ensure_code);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Only a successful result with request code 111 is handled. Its "code" extra is shown with a
    // "+ " prefix but stored bare, so "1" displays as "+ 1" and requests use "1-<number>".
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 111: {
          countryCodeView.setText("+ " + intent.getStringExtra("code"));
          countryCode = intent.getStringExtra("code");
          break;
        }
      }
    }
  }

  final void showWarningDialog() {
    View warning = LayoutInflater.from(host).inflate(R.layout.dialog_warning_bind_phone_layout, null);
    TextView leaveNow = (TextView) warning.findViewById(R.id.bind_phone_num_later);
    TextView staySetting = (TextView) warning.findViewById(R.id.bind_phone_num_now);
    leaveNow.setOnClickListener(new DismissProgressClickListener(this));
    staySetting.setOnClickListener(new FocusDelayClickListener(this));
    // Kept in warningDialog so its listeners can reach it later; a touch outside also closes it.
    warningDialog = new AlertDialog.Builder(host).setView(warning).create();
    warningDialog.setCanceledOnTouchOutside(true);
    warningDialog.show();
  }


  private void submitVerifyCode() {
    String verifyCode = verifyCodeInput.getText().toString().trim();
    // A blank code sends nothing and shows no message.
    if (!"".equals(verifyCode)) {
      // With countryCode "86" and phoneNumber "12345678" the server receives "86-12345678"
      // together with token and the typed code.
      InfoWithVerifyCodeRequest infoRequest = new InfoWithVerifyCodeRequest(countryCode + "-" + phoneNumber, token, verifyCode);
      UserManager.getInstance().bindPhone(infoRequest, allowResend).observeOn(AndroidSchedulers.mainThread()).subscribe(new VerifyCodeCallback(this));
    }
  }


  public boolean handleBack() {
    // Returns true in both branches, telling the activity that back was handled. From Captured it
    // returns to Init, which shows the number fields again and clears phoneNumber; from Init it
    // only opens the home screen.
    switch (state) {
      case Init: {
        // From the first step, send the user to the home screen instead of leaving registration.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        break;
      }
      default: {
        setState(BindState.Init);
        break;
      }
    }
    return true;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Cleared first so the previous step's item does not stay beside the new one; each state adds
    // exactly one item.
    menu.clear();
    switch (state) {
      case Init: {
        // Id 112 is handled in onOptionsItemSelected by calling requestVerifyCode.
        MenuItem getVerifyCode = menu.add(Menu.NONE, 112, Menu.NONE, host.getString(R.string.register_step_bind_phone_status_capture));
        android.support.v4.view.MenuItemCompat.setShowAsAction(getVerifyCode, MenuItem.SHOW_AS_ACTION_ALWAYS);
        break;
      }
      case Captured: {
        // Id 113 is handled in onOptionsItemSelected by calling submitVerifyCode.
        MenuItem bindPhone = menu.add(Menu.NONE, 113, Menu.NONE, host.getString(R.string.register_step_bind_phone_status_confirm));
        android.support.v4.view.MenuItemCompat.setShowAsAction(bindPhone, MenuItem.SHOW_AS_ACTION_ALWAYS);
        break;
      }
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean b;
    switch (item.getItemId()) {
      case 112: {
        requestVerifyCode();
        b = true;
        break;
      }
      case 113: {
        submitVerifyCode();
        b = true;
        break;
      }
      default: {
        b = super.onOptionsItemSelected(item);
      }
    }
    return b;
  }

  public void requestVerifyCode() {
    phoneNumber = phoneInput.getText().toString().trim();
    // A blank number only shows a toast; no dialog is opened and no request is sent.
    if ("".equals(phoneNumber)) {
      Toast.makeText(host, getString(R.string.empty_phone_number), Toast.LENGTH_SHORT).show();
    } else {
      // The dialog cannot be closed by touching outside it and is stored in sendingDialog, so it
      // stays reachable after this method returns.
      sendingDialog = new ProgressDialog(host);
      sendingDialog.setMessage(host.getString(R.string.is_sending_msg));
      sendingDialog.setCanceledOnTouchOutside(false);
      sendingDialog.show();
      allowResend = false;
      // Sends the flag false here, while verifyPhoneNumber sends the same number format with true;
      // the result goes to CodeCaptureCallback.
      UserManager.getInstance().bindPhoneRequest(countryCode + "-" + phoneNumber, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new CodeCaptureCallback(this));
    }
  }

  /**
   * The parameter shadows the phoneNumber field and is handed to the confirm button's listener, so
   * the number that was shown is the one used when confirming.
   */
  void showForceBindDialog(final String phoneNumber) {
    View forceBindLayout = LayoutInflater.from(host).inflate(R.layout.force_bind_phone_confirm_layout, null);
    forceBindLayout.findViewById(R.id.do_cancel).setOnClickListener(new CancelDialogClickListener(this));
    forceBindLayout.findViewById(R.id.do_confirm).setOnClickListener(new RetrySendCodeClickListener(this, phoneNumber));
    forceBindDialog = new AlertDialog.Builder(host).setView(forceBindLayout).create();
    forceBindDialog.setCanceledOnTouchOutside(true);
    forceBindDialog.show();
  }

  /**
   * Differs from requestVerifyCode in passing true, showing no progress dialog and sending its
   * result to CodeSendCallback.
   */
  final void verifyPhoneNumber(String phoneNumber) {
    // Sent as "<dial code>-<number>", like the first request.
    UserManager.getInstance().bindPhoneRequest(countryCode + "-" + phoneNumber, true).observeOn(AndroidSchedulers.mainThread()).subscribe(new CodeSendCallback(this));
  }

  /**
   * Captured hides the number field and dial-code selector and shows the code field; ignoreButton
   * becomes INVISIBLE, so it keeps its layout space. Init reverses this and clears phoneNumber,
   * but it leaves any text in verifyCodeInput.
   */
  void setState(BindState newState) {
    switch (newState) {
      case Captured: {
        phoneInput.setVisibility(View.GONE);
        countryCodeSelector.setVisibility(View.GONE);
        verifyCodeInput.setVisibility(View.VISIBLE);
        statusNotice.setText(R.string.register_step_bind_phone_bind_notice2);
        ignoreButton.setVisibility(View.INVISIBLE);
        break;

      }
      case Init: {
        statusNotice.setText(R.string.register_step_bind_phone_bind_notice);
        phoneInput.setVisibility(View.VISIBLE);
        countryCodeSelector.setVisibility(View.VISIBLE);
        verifyCodeInput.setVisibility(View.GONE);
        ignoreButton.setVisibility(View.VISIBLE);
        phoneNumber = "";
        break;
      }
    }
    // Assigned after the views change and before host.supportInvalidateOptionsMenu(), so onCreateOptionsMenu reads the new
    // state from then on.
    state = newState;
    host.supportInvalidateOptionsMenu();
  }


  /**
   * Init is the number-entry step and Captured the code-entry step; setState is the shown code's
   * only path between them.
   */
  enum BindState {
    Init,
    Captured
  }

}
