/*
 * Click handler that turns a click into a back press on the activity the fragment is currently
 * attached to.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ContactChooseFragment fragment;

    BackClickListener(ContactChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
