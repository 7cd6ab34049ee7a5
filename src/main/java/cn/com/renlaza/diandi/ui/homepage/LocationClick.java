/*
 * Opens LocationSettingActivity, addressed by class name, for the current circle. It passes the
 * circle's address as dest, its coordinates as lat and lon strings when both exist, and sets
 * isMarkLocation to true.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;


class LocationClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    LocationClick(CircleSpaceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent().setClassName(LocationClick.this.fragment.activity, "cn.com.renlaza.diandi.ui.activities.LocationSettingActivity");
        intent.putExtra("dest", LocationClick.this.fragment.activity.getCircle().getAddress());

        // The coordinates are sent only as a pair: if either one is null, neither extra is added.
        // Each is turned into a string by concatenating it with "".
        if ((LocationClick.this.fragment.activity.getCircle().getCircleEAddrLa() != null) && (LocationClick.this.fragment.activity.getCircle().getCircleEAddrLo() != null))
        {
            intent.putExtra("lat", "" + LocationClick.this.fragment.activity.getCircle().getCircleEAddrLa());
            intent.putExtra("lon", "" + LocationClick.this.fragment.activity.getCircle().getCircleEAddrLo());
        }
        intent.putExtra("isMarkLocation", true);
        LocationClick.this.fragment.startActivity(intent);
    }
}
