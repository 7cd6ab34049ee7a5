/*
 * Confirms the chosen place. It dismisses the fragment's address dialog, returns the address text
 * and the marker's coordinates as the host activity's OK result, and finishes that activity.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

class SaveLocationClickListener implements View.OnClickListener {
    private final MapPageFragment fragment;
    private final String destination;
    private final Marker marker;

    SaveLocationClickListener(MapPageFragment fragment, String destination, Marker marker) {
        this.fragment = fragment;
        this.destination = destination;
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        if (fragment.addressDialog != null) {
            fragment.addressDialog.dismiss();
            fragment.addressDialog = null;
        }
        Intent resIntent = new Intent();
        resIntent.putExtra("dest", destination);
        LatLng position = marker.getPosition();
        // Coordinates are returned as strings under "lat" and "lon", the same keys and text form
        // that MapPageFragment.newInstance reads.
        resIntent.putExtra("lat", "" + position.latitude);
        resIntent.putExtra("lon", "" + position.longitude);
        fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, resIntent);
        fragment.getActivity().finish();
    }
}
