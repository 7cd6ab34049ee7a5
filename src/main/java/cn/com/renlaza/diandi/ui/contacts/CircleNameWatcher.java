/*
 * Watches the circle name field and marks it with an error as soon as its length passes 24; the
 * fragment adds it in onResume and removes it in onPause.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

class CircleNameWatcher implements  TextWatcher {
  final CircleCreationFragment fragment;

  CircleNameWatcher(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Uses the same limit and StringUtils measure as the submit check, so the warning matches what
    // submission rejects. It only sets the error and does not shorten the text.
    if (StringUtils.getTextLength(s.toString()) > 24) {
      fragment.nameEdit.requestFocus();
      fragment.nameEdit.setError(
          fragment.host.getString(R.string.circle_name_is_limited_notice)
      );
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
