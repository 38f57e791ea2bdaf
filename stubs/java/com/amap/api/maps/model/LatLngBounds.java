// Stands in for the AMap SDK (which can't be had here): the box enclosing two or more points.
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /** The corners may come in either order: the box takes the smaller and larger of each. */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = new LatLng(Math.min(southwest.latitude, northeast.latitude),
                Math.min(southwest.longitude, northeast.longitude));
        this.northeast = new LatLng(Math.max(southwest.latitude, northeast.latitude),
                Math.max(southwest.longitude, northeast.longitude));
    }

    public static class Builder {
        private LatLng sw;
        private LatLng ne;

        public Builder include(LatLng p) {
            if (sw == null) {
                sw = p;
                ne = p;
            } else {
                LatLngBounds b = new LatLngBounds(new LatLngBounds(sw, p).southwest, new LatLngBounds(ne, p).northeast);
                sw = b.southwest;
                ne = b.northeast;
            }
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(sw, ne);
        }
    }
}
