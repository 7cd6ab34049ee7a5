/*
 * Opens LocationSettingActivity for the circle's address. Non-owners get a plain launch with the
 * stored address, latitude and longitude as strings, and isMarkLocation set. Owners start it for
 * result with request code 112, passing only the address.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.activities.LocationSettingActivity;

class LocationClickListener implements View.OnClickListener {
    final CircleDetailInfoFragment settingsFragment;

    LocationClickListener(CircleDetailInfoFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(final View view) {
        if(!settingsFragment.isOwner) {
            Intent intent = new Intent(settingsFragment.activity, LocationSettingActivity.class);
            intent.putExtra("dest", settingsFragment.circle.getCircleEAddr());
            // Coordinates are passed as strings built by concatenating with an empty string.
            intent.putExtra("lat", "" + settingsFragment.circle.getCircleEAddrLa());
            intent.putExtra("lon", "" + settingsFragment.circle.getCircleEAddrLo());
            intent.putExtra("isMarkLocation", true);
            settingsFragment.startActivity(intent);
        } else {
            Intent intent = new Intent(settingsFragment.activity, LocationSettingActivity.class);
            intent.putExtra("dest", settingsFragment.circle.getCircleEAddr());
            settingsFragment.startActivityForResult(intent, 112);
        }
    }
}
