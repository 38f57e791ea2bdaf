// Stands in for the AMap SDK (which can't be had here): the address found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String adCode;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String city, String adCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.adCode = adCode;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    /** The district's 6-digit area code. */
    public String getAdCode() {
        return adCode;
    }

    /** Named places near the point, nearest first. */
    public List<PoiItem> getPois() {
        return pois;
    }
}
