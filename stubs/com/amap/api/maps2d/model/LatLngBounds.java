/* Stand-in: AMap (Gaode) SDK, which no registry serves; map and location are a renderer and a device, so this is a plain stand-in that lets the app run. */
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
    final List<LatLng> points;

    LatLngBounds(List<LatLng> points) {
        this.points = points;
    }

    public static class Builder {
        private final List<LatLng> points = new ArrayList<LatLng>();

        public Builder include(LatLng point) {
            points.add(point);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(points);
        }
    }
}
