/* Stand-in: AMap search SDK's PoiItem, a named place with its address and coordinates. */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityCode;
    private final double latitude;
    private final double longitude;

    public PoiItem(String title, String snippet, String cityCode, double latitude, double longitude) {
        this.title = title;
        this.snippet = snippet;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * AMap's PoiItem gives its coordinates through getLatLonPoint; this stub returns the doubles
     * directly.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
