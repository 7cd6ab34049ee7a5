/*
 * Click handler for the dialog's cancel button; it hides the fragment's phone-not-bound dialog and
 * opens no phone binding.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class CancelBindPhoneClickListener implements  View.OnClickListener {
  final CircleCreationFragment fragment;

  CancelBindPhoneClickListener(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.phoneNotBindDialog.hide();
  }
}
