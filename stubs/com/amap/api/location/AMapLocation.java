/* Stand-in: AMap (Gaode) SDK, which no registry serves; map and location are a renderer and a device, so this is a plain stand-in that lets the app run. */
package com.amap.api.location;

import android.location.Location;

/** A location fix with the city and address the SDK would add. */
public class AMapLocation extends Location {
    private String cityCode = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }
}
