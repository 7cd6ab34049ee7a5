/*
 * Text watcher that flags the description field once its measured length passes 140, focusing it
 * and showing the limit message as an inline error.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

class DescriptionLengthWatcher implements TextWatcher {
    final CircleCreationFragment activity;

    DescriptionLengthWatcher(CircleCreationFragment activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length comes from StringUtils.getLength, not String.length; exactly 140 is still
        // accepted, while 141 triggers the error.
        int length = StringUtils.getLength(s.toString());
        if (length > 140) {
            activity.descriptionEdit.requestFocus();
            activity.descriptionEdit.setError(activity.host.getString(R.string.circle_description_length_limit));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
