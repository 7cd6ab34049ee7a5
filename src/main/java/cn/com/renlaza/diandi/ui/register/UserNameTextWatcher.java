/*
 * Watches an account name field from either the info activity or the info fragment. It shows the
 * field's clear button while there is text and hides it when the field is empty. Once the text
 * reaches 5 characters it checks the name format.
 */
package cn.com.renlaza.diandi.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.com.renlaza.diandi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UserNameTextWatcher implements TextWatcher {
    private final View clearAccountButton;
    private final EditText accountEdit;

    UserNameTextWatcher(RegisterInfoSettingActivity activity) {
        // Both public constructors only pick which button and field to watch, so the watching
        // logic itself is shared.
        this(activity.clearAccountButton, activity.accountEdit);
    }

    UserNameTextWatcher(RegisterInfoFragment fragment) {
        this(fragment.clearUserNameView, fragment.usernameEdit);
    }

    private UserNameTextWatcher(View clearAccountButton, EditText accountEdit) {
        this.clearAccountButton = clearAccountButton;
        this.accountEdit = accountEdit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //显示和隐藏清空按钮
        if (s.length() > 0) {
            if (clearAccountButton.getVisibility() != View.VISIBLE)
                clearAccountButton.setVisibility(View.VISIBLE);
        } else {
            clearAccountButton.setVisibility(View.GONE);
        }

        //判断格式是否正确
        if (s.length() >= 5) {
            //判断格式是否正确
            Pattern pattern = Pattern.compile("^[a-zA-Z_\\d]{5,12}$");
            Matcher matcher = pattern.matcher(s.toString());
            if (!matcher.matches()) {
                //格式错误
                accountEdit.requestFocus();
                // The message is loaded through the field's own context, so this works whether the
                // watcher was built from the activity or the fragment.
                accountEdit.setError(accountEdit.getContext().getString(R.string.user_name_format_error));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
