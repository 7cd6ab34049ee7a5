package cn.com.renlaza.diandi.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the link editor only while the link field holds text.
 */
class LinkTextWatcher implements TextWatcher {
    final CircleCreationFragment fragment;

    LinkTextWatcher(CircleCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.clearLinkView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
