/* Stand-in: AMap 2D map's UiSettings; the stand-in map has no location button to show. */
package com.amap.api.maps2d;

public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
