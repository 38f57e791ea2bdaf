// Stands in for the AMap SDK (which can't be had here): the answer to a driving route search.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths;
    private final float taxiCost;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths, float taxiCost) {
        this.query = query;
        this.paths = paths;
        this.taxiCost = taxiCost;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return query;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    /** Yuan, for the first path. */
    public float getTaxiCost() {
        return taxiCost;
    }
}
