/*
 * Click handler that switches the circle to personal type; the fragment ignores it when the circle
 * is already personal.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class SwitchToPersonalClickListener implements  View.OnClickListener {
  final CircleCreationFragment fragment;

  SwitchToPersonalClickListener(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // change to personal mode
    fragment.updateCircleType(true);
  }
}
