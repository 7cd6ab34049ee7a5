/* Stand-in: AMap (Gaode) SDK, which no registry serves; map and location are a renderer and a device, so this is a plain stand-in that lets the app run. */
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** Puts one marker per place on the map. */
public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> items;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> items) {
        this.map = map;
        this.items = items;
    }

    public void addToMap() {
        for (PoiItem item : items) {
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()))
                    .title(item.getTitle()).snippet(item.getSnippet())));
        }
    }

    public void removeFromMap() {
        map.getMapScreenMarkers().removeAll(markers);
        markers.clear();
    }

    public void zoomToSpan() {
    }
}
