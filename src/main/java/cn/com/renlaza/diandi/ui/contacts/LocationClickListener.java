/*
 * Click handler that opens the location screen for a result; the reply fills the fragment's
 * addressParts.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.activities.LocationSettingActivity;

class LocationClickListener implements  View.OnClickListener {
  final CircleCreationFragment fragment;

  LocationClickListener(CircleCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent selectAddressIntent = new Intent(fragment.host,
        LocationSettingActivity.class);
    // Passes the current description in so the location screen can start from it. The reply
    // arrives in onActivityResult under request code 112.
    selectAddressIntent.putExtra("dest", fragment.addressParts[2]);
    fragment.startActivityForResult(selectAddressIntent, 112);
  }
}
