/* Stand-in: AMap 2D map's MarkerOptions, what a new marker starts with. */
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
