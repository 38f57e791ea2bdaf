// Stands in for the AMap SDK (which can't be had here): driving routes estimated from the two points
// (great-circle distance x 1.3 road factor, 30 km/h, taxi tariff 10 yuan for the first 3 km then 2 yuan/km).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;

public class RouteSearch {
    static final double ROAD_FACTOR = 1.3;
    static final double SPEED_M_PER_S = 30000 / 3600.0;
    static final float START_FARE = 10;
    static final float START_KM = 3;
    static final float FARE_PER_KM = 2;

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int resultCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Estimates the route from the straight-line distance instead of asking AMap's route service.
     * For example, points 10 km apart give 13,000 m, 13,000 / 8.33 = 1,560 s (26 minutes) and 10 +
     * (13 − 3) × 2 = 30 yuan.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        LatLonPoint a = query.getFromAndTo().getFrom();
        LatLonPoint b = query.getFromAndTo().getTo();
        double metres = ROAD_FACTOR * Gazetteer.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        float km = (float) (metres / 1000);
        float cost = START_FARE + Math.max(0, km - START_KM) * FARE_PER_KM;
        final DriveRouteResult result = new DriveRouteResult(
                Collections.singletonList(new DrivePath((float) metres, Math.round(metres / SPEED_M_PER_S))), cost);
        handler.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, 1000);
            }
        });
    }
}
