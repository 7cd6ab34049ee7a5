/*
 * A text watcher bound to one contact detail fragment, changing that fragment's clear button on
 * every edit; the before and after hooks are empty, so onTextChanged does all the work.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the greeting only while the greeting holds text.
 */
class SayHelloCallback implements TextWatcher {
    final SearchPageActivity.ContactDetailFragment fragment;

    SayHelloCallback(SearchPageActivity.ContactDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the edit, so deleting the last character gives length 0 and
        // hides the button; GONE also gives up the button's space in the layout.
        fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
