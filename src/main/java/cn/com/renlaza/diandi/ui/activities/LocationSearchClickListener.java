/*
 * Starts an address search with the address input's current text, trimmed of surrounding
 * whitespace, when the search view is clicked.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;

class LocationSearchClickListener implements View.OnClickListener {
    final LocationSettingActivity activity;

    LocationSearchClickListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchAddress(activity.addressInput.getText().toString().trim());
    }
}
