/*
 * Click handler that asks for public type, which the fragment grants only when the current user
 * has a bound phone number.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class SwitchToPublicClickListener implements  View.OnClickListener {
  final CircleCreationFragment fragment;

  SwitchToPublicClickListener(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.updateCircleType(false);
  }
}
