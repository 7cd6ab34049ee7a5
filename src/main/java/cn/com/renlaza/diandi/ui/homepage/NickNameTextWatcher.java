/*
 * Watches the nickname field: it shows the clear button while the text is non-empty, hides it when
 * the text is empty, and flags a name that is too long.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

class NickNameTextWatcher implements TextWatcher {
    
    final DetailInfoCheckfragment fragment;
    
    NickNameTextWatcher(DetailInfoCheckfragment checkfragment) {
        fragment = checkfragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (fragment.clearButton.getVisibility() != View.VISIBLE) {
                fragment.clearButton.setVisibility(View.VISIBLE);
            }
            // A width of 13 from StringUtils.getCharWidth sets the nick_name_too_log error and
            // refocuses the field, while 12 passes; the text itself is left as typed.
            if (StringUtils.getCharWidth(s.toString()) > 12) {
                fragment.nicknameEdit.requestFocus();
                fragment.nicknameEdit.setError(fragment.activity.getString(R.string.nick_name_too_log));
            }
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    
}
