// Stands in for the AMap SDK (which can't be had here): finds the users (drivers) near a point from the positions
// their apps uploaded, given by the setting -Damap.drivers=A1@lat,lon;A2@lat,lon;... Answers on the main thread.
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearbySearch {
    public static final String PROPERTY = "amap.drivers";
    public static final String DEFAULT_DRIVERS = "A1@31.7790,119.9520;A2@31.7662,119.9405;A3@31.7805,119.9382";
    /** Road distance over straight-line distance. */
    static final double ROAD_FACTOR = 1.3;

    /**
     * This stub never calls onUserInfoCleared or onNearbyInfoUploaded, because it has no upload or
     * clear requests, which the SDK does offer.
     */
    public interface NearbyListener {
        void onUserInfoCleared(int resultCode);

        void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

        void onNearbyInfoUploaded(int resultCode);
    }

    public static class NearbyQuery {
        private LatLonPoint centerPoint;
        private int radius = 1000;
        private NearbySearchFunctionType type = NearbySearchFunctionType.DISTANCE_SEARCH;

        public void setCenterPoint(LatLonPoint centerPoint) {
            this.centerPoint = centerPoint;
        }

        /**
         * Ignored in this stub; the SDK records whether the centre point is given in GPS or AMap
         * coordinates.
         */
        public void setCoordType(int coordType) {
        }

        /** Metres. */
        public void setRadius(int radius) {
            this.radius = radius;
        }

        /** Seconds; unused: every position counts as uploaded now. */
        public void setTimeRange(int timeRange) {
        }

        public void setType(NearbySearchFunctionType type) {
            this.type = type;
        }
    }

    private static NearbySearch instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NearbyListener> listeners = new ArrayList<>();

    private NearbySearch() {
    }

    /**
     * The context is not used by this stub.
     */
    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public synchronized void addNearbyListener(NearbyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeNearbyListener(NearbyListener listener) {
        listeners.remove(listener);
    }

    /** The drivers within the query's radius of its centre, nearest first (the setting counts as uploaded now). */
    public void searchNearbyInfoAsyn(NearbyQuery query) {
        long now = System.currentTimeMillis();
        List<NearbyInfo> found = new ArrayList<>();
        int code = 1000;
        try {
            for (String entry : System.getProperty(PROPERTY, DEFAULT_DRIVERS).split(";")) {
                if (entry.trim().isEmpty()) {
                    continue;
                }
                String[] idAndPoint = entry.split("@");
                String[] ll = idAndPoint[1].split(",");
                LatLonPoint p = new LatLonPoint(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
                double d = Gazetteer.distance(query.centerPoint.getLatitude(), query.centerPoint.getLongitude(),
                        p.getLatitude(), p.getLongitude());
                if (d <= query.radius) {
                    int driving = query.type == NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH
                            ? (int) Math.round(d * ROAD_FACTOR) : 0;
                    found.add(new NearbyInfo(idAndPoint[0].trim(), p, (int) Math.round(d), driving, now));
                }
            }
        } catch (RuntimeException e) {
            code = 1900; // a malformed setting or a query without a centre
            found.clear();
        }
        Collections.sort(found, (a, b) -> a.getDistance() - b.getDistance());
        final NearbySearchResult result = new NearbySearchResult(found);
        final int resultCode = code;
        handler.post(() -> {
            List<NearbyListener> copy;
            synchronized (NearbySearch.this) {
                copy = new ArrayList<>(listeners);
            }
            for (NearbyListener l : copy) {
                l.onNearbyInfoSearched(resultCode == 1000 ? result : null, resultCode);
            }
        });
    }
}
