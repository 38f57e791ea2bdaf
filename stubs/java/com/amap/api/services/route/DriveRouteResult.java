// Stands in for the AMap SDK (which can't be had here): the answer to a driving route search.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private final List<DrivePath> paths;
    private final float taxiCost;

    DriveRouteResult(List<DrivePath> paths, float taxiCost) {
        this.paths = paths;
        this.taxiCost = taxiCost;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    /** Yuan, for the first path. */
    public float getTaxiCost() {
        return taxiCost;
    }
}
