// Stands in for the AMap SDK (which can't be had here): screen pixels <-> map points (web mercator, 256-pixel tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** The map point under a screen point; the centre of the view is the camera's target. */
    public LatLng fromScreenLocation(Point p) {
        double x = worldX(camera.target.longitude, camera.zoom) + p.x - width / 2.0;
        double y = worldY(camera.target.latitude, camera.zoom) + p.y - height / 2.0;
        return new LatLng(latitude(y, camera.zoom), longitude(x, camera.zoom));
    }

    public Point toScreenLocation(LatLng l) {
        double x = worldX(l.longitude, camera.zoom) - worldX(camera.target.longitude, camera.zoom) + width / 2.0;
        double y = worldY(l.latitude, camera.zoom) - worldY(camera.target.latitude, camera.zoom) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double lon, double zoom) {
        return (lon + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double lat, double zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double longitude(double x, double zoom) {
        return x / worldSize(zoom) * 360 - 180;
    }

    static double latitude(double y, double zoom) {
        double n = Math.PI * (1 - 2 * y / worldSize(zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
