/*
 * Click handler that empties the activity's search field by setting its text to an empty string.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final AvaliablePhoneContactsActivity activity;

    ClearInputClickListener(AvaliablePhoneContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
