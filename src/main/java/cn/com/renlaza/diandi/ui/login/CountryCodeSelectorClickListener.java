/*
 * Opens CountryCodeChooseActivity for a result under request code 111, the code
 * FindPasswordFragment.onActivityResult checks. Starting it from the fragment routes the result
 * back to the fragment rather than only to its activity.
 */
package cn.com.renlaza.diandi.ui.login;

import android.content.Intent;
import android.view.View;

class CountryCodeSelectorClickListener implements View.OnClickListener {

    final FindPasswordFragment fragment;

    CountryCodeSelectorClickListener(FindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CountryCodeChooseActivity.class), 111);
    }
}
