/*
 * Reacts only in onTextChanged; the other two callbacks are empty. The owning fragment must add it
 * to its input box, and the fragment then opens the picker.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing "@" in the chat's input box opens the member picker for a mention. */
class InputTextWatcher implements TextWatcher {

    final CircleChatFragment fragment;

    InputTextWatcher(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1 means exactly one character was inserted at start, so pasting text that
        // contains '@' or deleting an '@' does not open the picker.
        if (count == 1 && s.charAt(start) == '@') {
            fragment.openContactsPicker();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
