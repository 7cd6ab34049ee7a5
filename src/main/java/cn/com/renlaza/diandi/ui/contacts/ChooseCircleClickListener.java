/*
 * Click handler that passes the tap to the fragment's chooseCircle, which opens circle selection
 * for a result under request code 110.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class ChooseCircleClickListener implements  View.OnClickListener {
  final CircleCreationFragment fragment;

  ChooseCircleClickListener(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.chooseCircle();
  }
}
