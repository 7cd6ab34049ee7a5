/*
 * Watches the nickname editor. The clear button is visible whenever there is text and hidden when
 * the text is empty. An error is flagged when StringUtils.getByteLength reports more than 12 for
 * the text. Only onTextChanged does any work.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

class NickNameTextWatcher implements TextWatcher{
            final AccountSettingsFragment fragment;
            NickNameTextWatcher(AccountSettingsFragment fragment) {
                this.fragment = fragment;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    // Visibility is compared before setting it, so most keystrokes make no
                    // visibility call.
                    if (fragment.clearNickButton.getVisibility() != View.VISIBLE) {
                        fragment.clearNickButton.setVisibility(View.VISIBLE);
                    }
                    // Going over the limit only sets an error and focuses the field so the error
                    // shows; the text itself is neither cut nor blocked.
                    if (StringUtils.getByteLength(s.toString()) > 12) {
                        fragment.nickEditView.requestFocus();
                        fragment.nickEditView.setError(fragment.getString(R.string.nick_name_too_log));
                    }
                } else {
                    fragment.clearNickButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }
