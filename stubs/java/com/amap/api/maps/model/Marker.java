// Stands in for the AMap SDK (which can't be had here): a marker placed on a map.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.MapView;

public class Marker {
    private final MapView view;
    private final MarkerOptions options;
    private Point pixels;

    public Marker(MapView view, MarkerOptions options) {
        this.view = view;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** Its place on the map; a marker pinned to the screen takes the map point under its pixel. */
    public LatLng getPosition() {
        return pixels != null ? view.getMap().getProjection().fromScreenLocation(pixels) : options.getPosition();
    }

    /** Pins the marker to a point of the screen: it stays there while the map moves. */
    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        view.invalidate();
    }

    public void remove() {
        view.getMap().getMapScreenMarkers().remove(this);
        view.invalidate();
    }

    public void destroy() {
        remove();
    }
}
