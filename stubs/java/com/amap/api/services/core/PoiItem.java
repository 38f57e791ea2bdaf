// Stands in for the AMap SDK (which can't be had here): a named place answered by the map services.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private final String cityName;

    public PoiItem(String title, String snippet, LatLonPoint point, String cityName) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    /** Its address. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }
}
