/* Stand-in: AMap location SDK's AMapLocation (a location fix), an android.location.Location with the address and city code. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String address;
    private final String cityCode;

    public AMapLocation(double latitude, double longitude, String address, String cityCode) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }
}
