/*
 * Stand-in: AMap 2D map's MapView. No map tiles are drawn: the view lists the map's markers, one
 * row each (its snippet and title once its info window is up), and a tap on a row taps the marker.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;

public class MapView extends LinearLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    void render() {
        removeAllViews();
        for (final Marker marker : map.markers) {
            TextView row = new TextView(getContext());
            String place = marker.getPosition() == null ? "?"
                    : marker.getPosition().latitude + ", " + marker.getPosition().longitude;
            row.setText(marker.isInfoWindowShown()
                    ? marker.getSnippet() + (marker.getTitle() == null ? "" : " " + marker.getTitle()) : place);
            row.setPadding(16, 16, 16, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.tap(marker);
                }
            });
            addView(row);
        }
    }
}
