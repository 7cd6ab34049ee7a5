/*
 * Screen for changing the account password, with original, new and confirmation fields. bindViews
 * wires the clear icons and show-password toggles to helper listeners that each hold this
 * fragment, and onResume attaches the text watchers. The confirm menu action runs submitPassword,
 * which validates locally and then sends a ResetPasswordRequest off the main thread, with
 * PasswordChangeCallback handling the reply. The host must be a GlobalAppSettingsActivity, whose
 * context supplies the error strings.
 */
package cn.com.renlaza.diandi.ui.settings;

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
import android.widget.ImageView;
import android.widget.TextView;

import app.circle.UserManager;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.ResetPasswordRequest;
import cn.com.renlaza.diandi.utilities.StringUtils;

public class ChangePasswordFragment extends Fragment {
    /**
     * Set in onAttach; submitPassword reads its error-message strings from it.
     */
    GlobalAppSettingsActivity activity;

    EditText originalPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    /**
     * The watcher instances are kept so onResume can remove exactly the ones it added before. By
     * type, newPasswordWatcher holds an OldPasswordWatcher and confirmPasswordWatcher holds a
     * NewPasswordWatcher.
     */
    OriginalPasswordWatcher originalPasswordWatcher;
    OldPasswordWatcher newPasswordWatcher;
    NewPasswordWatcher confirmPasswordWatcher;
    ImageView clearOriginalIcon;
    ImageView clearNewIcon;
    ImageView clearConfirmIcon;
    TextView showOriginalToggle;
    TextView showNewToggle;
    TextView showConfirmToggle;

    /**
     * Both are captured and trimmed by submitPassword each time it runs.
     */
    String newPassword;
    String originalPassword;

    /**
     * Must be true for submitPassword to send anything. It starts false, so a submit before it
     * changes only shows the mismatch error.
     */
    boolean passwordsMatch = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        this.activity = (GlobalAppSettingsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_main_page_new_password, container, false);
        bindViews(rootView);
        // Without this call onCreateOptionsMenu is never invoked and the confirm action never
        // appears.
        setHasOptionsMenu(true);
        return rootView;
    }

    private void bindViews(View view) {
        clearOriginalIcon = (ImageView) view.findViewById(R.id.clear_original_psd);
        clearNewIcon = (ImageView) view.findViewById(R.id.clear_new_psd);
        clearConfirmIcon = (ImageView) view.findViewById(R.id.clear_new_confirmed_psd);

        // Each helper listener gets this fragment so it can reach the fields bound here; the IDs
        // must exist in fragment_setting_main_page_new_password.
        clearOriginalIcon.setOnClickListener(new ClearOriginalPasswordClickListener(this));
        clearNewIcon.setOnClickListener(new ClearNewPasswordListener(this));
        clearConfirmIcon.setOnClickListener(new ClearConfirmPasswordListener(this));

        showOriginalToggle = (TextView) view.findViewById(R.id.show_original_psd);
        showNewToggle = (TextView) view.findViewById(R.id.show_new_password);
        showConfirmToggle = (TextView) view.findViewById(R.id.show_new_confirmed_psd);

        // Touch listeners receive every MotionEvent, such as press and release separately, rather
        // than a single click.
        showOriginalToggle.setOnTouchListener(new OldPasswordVisibilityTouchListener(this));
        showNewToggle.setOnTouchListener(new NewPasswordVisibilityTouchListener(this));
        showConfirmToggle.setOnTouchListener(new ConfirmPasswordVisibilityTouchListener(this));

        originalPasswordEdit = (EditText) view.findViewById(R.id.original_password_edit);
        newPasswordEdit = (EditText) view.findViewById(R.id.new_password_edit);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.confirm_new_password);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps one watcher per field; otherwise every resume, for example on
        // returning from another app, would add another copy.
        originalPasswordEdit.removeTextChangedListener(originalPasswordWatcher);
        newPasswordEdit.removeTextChangedListener(newPasswordWatcher);
        confirmPasswordEdit.removeTextChangedListener(confirmPasswordWatcher);
        originalPasswordWatcher = new OriginalPasswordWatcher(this);
        newPasswordWatcher = new OldPasswordWatcher(this);
        confirmPasswordWatcher = new NewPasswordWatcher(this);
        originalPasswordEdit.addTextChangedListener(originalPasswordWatcher);
        newPasswordEdit.addTextChangedListener(newPasswordWatcher);
        confirmPasswordEdit.addTextChangedListener(confirmPasswordWatcher);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the confirm action with item id 111, always shown in the action bar.
        // onOptionsItemSelected matches the same id, so the two must stay equal.
        MenuItemCompat.setShowAsAction(menu.add(0,
                        111,
                        0,
                        getString(R.string.confirm)),
                        MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 111:
                submitPassword();
                break;
            default:
                // Any other item, such as home/up, falls back to the default handling and its
                // result.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The checks run in order and only the first failure is reported. For example, an original
     * field of "  " trims to "" and gets the error even when passwordsMatch is also false.
     */
    private void submitPassword() {
        originalPassword = originalPasswordEdit.getText().toString().trim();
        // The new password is read from the confirmation field, not from newPasswordEdit.
        newPassword = confirmPasswordEdit.getText().toString().trim();
        if (originalPassword.equals("")) {
            originalPasswordEdit.requestFocus();
            originalPasswordEdit.setError(activity.getString(R.string.input_password_first_notice));
        } else if (!passwordsMatch) {
            confirmPasswordEdit.requestFocus();
            confirmPasswordEdit.setError(activity.getString(R.string.new_passwords_not_match_notice));
        } else {
            ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(originalPassword, newPassword);
            // The reset call runs on the io scheduler and its result is delivered on the main
            // thread, so PasswordChangeCallback runs on the UI thread.
            UserManager.getInstance().resetPassword(resetPasswordRequest)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new PasswordChangeCallback(this));
        }
    }

    /**
     * Clearing is delegated to StringUtils.clearText for the original-password field.
     */
    public void clearOriginalPassword() {
        StringUtils.clearText(originalPasswordEdit);
    }

}
