/* Stand-in: AMap 2D map's PoiOverlay: one marker per place found, titled with its name and its address as snippet. */
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(map.addMarker(new MarkerOptions().position(new LatLng(poi.getLatitude(), poi.getLongitude()))
                    .title(poi.getTitle()).snippet(poi.getSnippet())));
        }
    }

    /**
     * This only forgets the markers, which stay on the map; AMap's PoiOverlay removes each marker
     * from the map.
     */
    public void removeFromMap() {
        markers.clear();
    }

    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (PoiItem poi : pois) {
            bounds.include(new LatLng(poi.getLatitude(), poi.getLongitude()));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 10));
    }
}
