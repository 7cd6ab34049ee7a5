/*
 * Stand-in: AMap 2D map's AMap, the map a MapView shows. The renderer is not rebuilt: it keeps the
 * markers, the camera and the listeners, and its MapView lists the markers as rows that take taps.
 */
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final List<Marker> markers = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private LocationSource locationSource;
    int mapType;
    CameraUpdate camera;

    AMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::render);
        markers.add(marker);
        view.render();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.render();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Turning "my location" on activates the location source, which then reports fixes. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    /** A tap on a marker: a marker that the listener leaves alone shows its info window. */
    void tap(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }
}
