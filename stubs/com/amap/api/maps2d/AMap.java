/* Stand-in: AMap (Gaode) SDK, which no registry serves; map and location are a renderer and a device, so this is a plain stand-in that lets the app run. */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and listeners the app sets; nothing is drawn. */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    LocationSource locationSource;

    public void setMapType(int type) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && locationSource != null) {
            locationSource.activate(null);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
