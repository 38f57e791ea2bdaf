// Stands in for the AMap SDK (which can't be had here): one user's uploaded position found by a nearby search.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {
    private final String userID;
    private final LatLonPoint point;
    private final int distance;
    private final int drivingDistance;
    /**
     * Set by this stub to the time of the search, not of any upload.
     */
    private final long timeStamp;

    NearbyInfo(String userID, LatLonPoint point, int distance, int drivingDistance, long timeStamp) {
        this.userID = userID;
        this.point = point;
        this.distance = distance;
        this.drivingDistance = drivingDistance;
        this.timeStamp = timeStamp;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** Metres in a straight line from the query's centre. */
    public int getDistance() {
        return distance;
    }

    /** Metres by road from the query's centre (0 unless the query asked for driving distance). */
    public int getDrivingDistance() {
        return drivingDistance;
    }

    /** When the position was uploaded, in milliseconds. */
    public long getTimeStamp() {
        return timeStamp;
    }
}
