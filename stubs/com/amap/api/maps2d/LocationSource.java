/* Stand-in: AMap (Gaode) SDK, which no registry serves; map and location are a renderer and a device, so this is a plain stand-in that lets the app run. */
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
