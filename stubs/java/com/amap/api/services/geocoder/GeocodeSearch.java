// Stands in for the AMap SDK (which can't be had here): reverse geocoding from the stand-in gazetteer, answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultCode);

        void onGeocodeSearched(GeocodeResult result, int resultCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the address of the queried point: the nearest known place gives its city, district and area code;
     * the POIs are the known places within the query's radius, nearest first, and at least the nearest one.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final LatLonPoint p = query.getPoint();
        final Gazetteer.Place nearest = Gazetteer.nearest(p.getLatitude(), p.getLongitude());
        List<Gazetteer.Place> near = new ArrayList<>();
        for (Gazetteer.Place place : Gazetteer.PLACES) {
            if (place == nearest || Gazetteer.distance(p.getLatitude(), p.getLongitude(), place.lat, place.lon) <= query.getRadius()) {
                near.add(place);
            }
        }
        Collections.sort(near, (a, b) -> Double.compare(
                Gazetteer.distance(p.getLatitude(), p.getLongitude(), a.lat, a.lon),
                Gazetteer.distance(p.getLatitude(), p.getLongitude(), b.lat, b.lon)));
        final List<PoiItem> pois = new ArrayList<>();
        for (Gazetteer.Place place : near) {
            pois.add(place.toPoi());
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(
                        nearest.address(), nearest.city, nearest.adCode, pois)), 1000);
            }
        });
    }
}
