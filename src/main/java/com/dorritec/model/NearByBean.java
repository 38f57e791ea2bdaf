/*
 * An immutable point with an id; there are no setters.
 */
package com.dorritec.model;

public class NearByBean {
    private int id;
    private double longitude;
    private double latitude;
    /**
     * Longitude comes before latitude here, unlike LatLonPoint, so swapped arguments still compile
     * without warning.
     */
    public NearByBean(int id, double longitude, double latitude) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
    }
    public int getId() {
        return id;
    }
    public double getLongitude() {
        return longitude;
    }
    public double getLatitude() {
        return latitude;
    }
}
