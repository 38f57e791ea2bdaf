// Stands in for the AMap SDK (which can't be had here): a change of the camera (centre, zoom or a box to fit).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this change on a view of the given size; null while a box has no view size to fit. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            if (width <= 0 || height <= 0) {
                return null;
            }
            double x1 = Projection.worldX(bounds.southwest.longitude, 0);
            double x2 = Projection.worldX(bounds.northeast.longitude, 0);
            double y1 = Projection.worldY(bounds.northeast.latitude, 0);
            double y2 = Projection.worldY(bounds.southwest.latitude, 0);
            LatLng centre = new LatLng(Projection.latitude((y1 + y2) / 2, 0), Projection.longitude((x1 + x2) / 2, 0));
            double zx = Math.log(Math.max(1, width - 2 * padding) / Math.max(x2 - x1, 1e-9)) / Math.log(2);
            double zy = Math.log(Math.max(1, height - 2 * padding) / Math.max(y2 - y1, 1e-9)) / Math.log(2);
            return new CameraPosition(centre, clamp((float) Math.min(zx, zy)));
        }
        return new CameraPosition(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : clamp(zoom));
    }

    private static float clamp(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }
}
