/*
 * Receives the phone login result on the main thread. On success it hides the keyboard, starts
 * RxMqttService with the user id and token, opens the home page and saves the phone and country.
 * On error, a CodedException's code picks a toast message, and other throwables show no toast.
 * Both paths end by dismissing and nulling the fragment's progress dialog when one is present.
 */
package cn.com.renlaza.diandi.ui.login;

import android.content.Intent;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.StringUtils;
import rx.Observer;
import errors.CodedException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PhoneLoginCallback implements Observer<Auth> {
	final PhoneLoginFragment fragment;
	
	PhoneLoginCallback(PhoneLoginFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable throwable2) {
		// Only coded exceptions produce a message; for anything else this block is skipped.
		if (throwable2 instanceof CodedException) {
			CodedException serverException = (CodedException) throwable2;
			switch (serverException.getCode()) {
			case 20020:
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.phone_or_password_error), Toast.LENGTH_SHORT)
						.show();
				break;
			case 19999:
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.phone_account_not_exist_error), Toast.LENGTH_SHORT)
						.show();
				break;
			case 20025: {
				// the message carries the date and time the frozen account is released
				String msg = throwable2.getMessage();
				// The pattern looks for a year-month-day hour:minute:second stamp with a 20xx
				// year, and group 0 is the whole matched stamp. If nothing matches, no toast is
				// shown for this code.
				Matcher m = Pattern
						.compile(
								"(20[0-9]{2})-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01]) (0[0-9]|1[0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])")
						.matcher(msg);
				if (m.find()) {
					// This fallback text is used only if reading the group throws.
					String certainTime = "unknown";
					try {
						certainTime = m.group(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(
							fragment.getActivity(),
							String.format(
									fragment.activity
											.getString(R.string.account_forzen_notice),
									certainTime), Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case 20026:
				Toast.makeText(fragment.getActivity(),
						R.string.account_blocked_notice, Toast.LENGTH_SHORT)
						.show();
				break;
			// Codes 137, 138 and 139 all map to the same repair notice.
			case 137:
			case 138:
			case 139:
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.server_is_under_repair), Toast.LENGTH_SHORT)
						.show();
				break;
			// Any other code gets the generic unknown-error toast.
			default:
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.unknown_error), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

		// Runs for every throwable, coded or not, so the dialog never stays up after a failure.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
	}

	@Override
	public void onNext(Auth auth) {
		StringUtils.hideSoftInput(fragment.phoneEdit);
		Intent service = new Intent(fragment.getActivity(),
				RxMqttService.class);
		// The uid is turned into a string by concatenating it with an empty string.
		service.putExtra("uid", auth.getUid() + "");
		service.putExtra("token", auth.getToken());
		fragment.getActivity().startService(service);
		fragment.activity.openHomePage();
		// For the default code "86", both country name and code are saved as empty strings. Any
		// other code saves the name and code as chosen; for example, code "44" is saved with its
		// country name and "44".
		fragment.activity.saveUserInfo(false,fragment.phoneEdit.getText().toString().trim(), fragment.countryCode.equals("86") ? ""
				: fragment.countryName,
				fragment.countryCode.equals("86") ? "" : fragment.countryCode);

		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
	}

}
