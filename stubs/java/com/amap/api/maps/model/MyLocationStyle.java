// Stands in for the AMap SDK (which can't be had here): how the map shows the device's position.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Milliseconds between fixes; unused: the stand-in map takes one fix each time its location layer is enabled. */
    public MyLocationStyle interval(long millis) {
        return this;
    }
}
