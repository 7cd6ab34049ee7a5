/*
 * Stand-in: AMap location SDK's LocationManagerProxy, the device's network location. The device
 * is not rebuilt: this one has no fix to give, so a request is taken and no location arrives.
 */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {
    private AMapLocationListener listener;

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        this.listener = listener;
    }

    public void destory() {
        listener = null;
    }
}
