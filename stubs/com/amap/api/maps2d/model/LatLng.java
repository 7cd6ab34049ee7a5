/* Stand-in: AMap (Gaode) SDK, which no registry serves; map and location are a renderer and a device, so this is a plain stand-in that lets the app run. */
package com.amap.api.maps2d.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
