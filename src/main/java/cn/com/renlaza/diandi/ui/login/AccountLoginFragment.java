/*
 * Username-and-password login screen hosted by SimpleLoginActivity. onCreateView inflates the
 * form, wires the clear, forgot-password and switch-to-phone buttons and the text and editor
 * listeners, and pre-fills the user name from the "name" argument. Menu item 111 runs login(),
 * which checks the trimmed fields in order. When they pass, it sends a UserAuthRequest on the io
 * scheduler and delivers the result to AccountLoginCallback on the main thread. progressDialog is
 * package-visible and stays showing while that request runs.
 */
package cn.com.renlaza.diandi.ui.login;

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

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountLoginFragment extends Fragment {
	SimpleLoginActivity activity;
	EditText userNameEdit;
	EditText passwordEdit;
	ImageView clearUserNameButton;
	ImageView clearPasswordButton;
	/**
	 * Non-null from the start of login() until a validation check fails or something else
	 * dismisses it.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * A new watcher is created in onResume and removed in onPause, so at most one is attached
	 * while the fragment is resumed.
	 */
	AccountPasswordTextWatcher passwordTextWatcher;

	/**
	 * The name to pre-fill is stored under "name". onCreateView reads it back, and a null or empty
	 * value leaves the field blank and focused.
	 */
	static AccountLoginFragment newInstance(String name) {
		AccountLoginFragment fragment = new AccountLoginFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the view is not attached here; the fragment manager adds the
		// returned view.
		View contentView = inflater.inflate(R.layout.fragment_simple_login_layout,
				null);
		bindViews(contentView);
		// Only newInstance sets arguments, so the fragment has to be created through it or
		// getArguments() is null here.
		String name = getArguments().getString("name");
		if (TextUtils.isEmpty(name)) {
			userNameEdit.requestFocus();
		} else {
			userNameEdit.setText(name);
			passwordEdit.requestFocus();
		}
		// Without this, onCreateOptionsMenu is not called for this fragment and the login action
		// never appears.
		setHasOptionsMenu(true);
		return contentView;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// Throws ClassCastException if the host is any other activity.
		this.activity = (SimpleLoginActivity) context;
	}

	private void bindViews(View view) {
		clearUserNameButton = (ImageView) view
				.findViewById(R.id.clear_user_name);
		clearUserNameButton
				.setOnClickListener(new ClearUserNameClickListener(this));
		clearPasswordButton = (ImageView) view.findViewById(R.id.clear_password);
		clearPasswordButton
				.setOnClickListener(new ClearAccountPasswordClickListener(this));
		view.findViewById(R.id.forget_passwd).setOnClickListener(new ForgetAccountPasswordClickListener(this));
		view.findViewById(R.id.login_switch_to_phone_channel).setOnClickListener(new SwitchToPhoneClickListener(this));
		userNameEdit = (EditText) view
				.findViewById(R.id.login_account_username_edit_text);
		passwordEdit = (EditText) view
				.findViewById(R.id.login_account_password_edit_text);
		userNameEdit.addTextChangedListener(new UserNameTextWatcher(this));
		passwordEdit.setOnEditorActionListener(new AccountPasswordEditorListener(this));

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		// Removes items added by the activity or other fragments, so only the login action is
		// shown.
		menu.clear();
		MenuItem loginAction = menu.add(0, 111, 0,
				getString(R.string.login_account_switch));

		MenuItemCompat.setShowAsAction(loginAction,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		// 111 is the id given to the login action in onCreateOptionsMenu.
		switch (menuItem.getItemId()) {
		case 111:
			login();
			return true;
		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}

	public void login() {
		// The dialog is shown before validation, so each failing check below has to dismiss it and
		// reset the field to null.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.is_logining));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		if (userNameEdit.getText().toString().trim().equals("")) {
			userNameEdit.requestFocus();
			userNameEdit.setError(getString(R.string.user_name_empty));
			progressDialog.dismiss();
			progressDialog = null;
		} else {
			String temp = userNameEdit.getText().toString().trim();
			// user names are 5 to 12 word characters
			Pattern p = Pattern.compile("^[\\w]{5,12}$");
			// The trimmed name is matched, so "  abcde  " passes, while "abcd" (4 characters) or
			// any 13-character name fails. \w allows ASCII letters, digits and underscore.
			Matcher m = p.matcher(temp);
			if (!m.matches()) {
				userNameEdit.requestFocus();
				userNameEdit.setError(getString(R.string.user_name_format_error));
				progressDialog.dismiss();
				progressDialog = null;
			} else if (passwordEdit.getText().toString().trim().equals("")) {
				passwordEdit.requestFocus();
				passwordEdit.setError(getString(R.string.password_empty));
				progressDialog.dismiss();
				progressDialog = null;
			} else {
				// Both inputs are trimmed again for the request, and the dialog is left showing.
				DiandiApplication
						.getInstance()
						.login(new UserAuthRequest(userNameEdit.getText()
								.toString().trim(), passwordEdit.getText()
								.toString().trim()), DianDiApp.getDeviceInfo()).subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AccountLoginCallback(this));
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// This pairs with the removal in onPause, so pausing and resuming never leaves two
		// watchers on the field.
		passwordTextWatcher = new AccountPasswordTextWatcher(this);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	@Override
	public void onPause() {
		super.onPause();
		passwordEdit.removeTextChangedListener(passwordTextWatcher);
	}

}
