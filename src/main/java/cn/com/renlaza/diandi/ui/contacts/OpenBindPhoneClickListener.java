/*
 * Click handler for the dialog's open button: it asks the host activity for its phone binding
 * screen, then dismisses the phone-not-bound dialog.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class OpenBindPhoneClickListener implements  View.OnClickListener {
  final CircleCreationFragment fragment;

  OpenBindPhoneClickListener(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.host.showPhoneBindFragment();
    fragment.phoneNotBindDialog.dismiss();
  }
}
