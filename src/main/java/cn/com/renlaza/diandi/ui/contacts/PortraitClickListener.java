/*
 * Click handler on the portrait area that opens the photo source dialog; the fragment shows a
 * toast instead if no temp file exists.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class PortraitClickListener implements  View.OnClickListener {
  final CircleCreationFragment fragment;

  PortraitClickListener(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.showPhotoSourceDialog();
  }
}
