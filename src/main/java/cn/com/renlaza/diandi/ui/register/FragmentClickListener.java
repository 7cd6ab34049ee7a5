/*
 * Click listener that passes every click to its PersonalInfoFragment by calling
 * showPhotoSourceDialog.
 */
package cn.com.renlaza.diandi.ui.register;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
  final PersonalInfoFragment fragment;

  FragmentClickListener(PersonalInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showPhotoSourceDialog();
  }
}
