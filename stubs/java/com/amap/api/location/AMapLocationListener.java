// Stands in for the AMap SDK (which can't be had here): hears the location device's fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
