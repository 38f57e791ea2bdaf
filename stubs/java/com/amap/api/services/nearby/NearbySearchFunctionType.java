// Stands in for the AMap SDK (which can't be had here): how a nearby search measures distance.
package com.amap.api.services.nearby;

public enum NearbySearchFunctionType {
    DISTANCE_SEARCH,
    DRIVING_DISTANCE_SEARCH
}
