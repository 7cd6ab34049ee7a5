/*
 * When a suggestion row is tapped, searches for that row's text and copies the same text into the
 * address input.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationSettingActivity activity;

    LocationItemClickListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // The tapped position is looked up in resultItems for both steps.
        activity.searchAddress(activity.resultItems.get(pos));
        activity.addressInput.setText(activity.resultItems.get(pos));
    }
}
