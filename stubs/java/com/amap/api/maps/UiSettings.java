// Stands in for the AMap SDK (which can't be had here): the map's on-screen controls (the stand-in draws none).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
