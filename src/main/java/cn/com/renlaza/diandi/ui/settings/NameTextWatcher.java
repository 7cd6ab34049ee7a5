/*
 * Ties the name field's text to the visibility of the owner fragment's clearNameView. Each edit is
 * handled only in onTextChanged, and the other callbacks are empty.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the name editor's clear button (clearNameView) while its field holds text.
 */
class NameTextWatcher implements TextWatcher {

    final CircleDetailInfoFragment owner;

    NameTextWatcher(CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length 0 hides the view with INVISIBLE, so its layout space stays reserved. One or more
        // characters show it.
        owner.clearNameView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
