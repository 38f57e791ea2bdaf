/*
 * One process-wide instance, built on the application context so it holds no Activity.
 * startSingleLocate asks the location client for a fix. onLocationChanged passes a good fix to
 * asynchronous reverse geocoding. onRegeocodeSearched builds a PositionEntity and calls the one
 * listener twice, first with the position and then with the district code. Failed fixes and failed
 * lookups end silently, and onDestroy drops the instance so the next getInstance builds a new one.
 */
package com.dorritec.lib;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 单次定位：取设备位置，再逆地理编码出地址、城市和区县编码，交给监听者
 */
public class LocationTask implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private static LocationTask mLocationTask;
    private final AMapLocationClient mLocationClient;
    private final GeocodeSearch mGeocodeSearch;
    /**
     * There is a single listener slot: setting a new listener replaces the old one, and a result
     * that arrives with no listener is dropped.
     */
    private OnLocationGetListener mOnLocationGetListener;

    private LocationTask(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public static synchronized LocationTask getInstance(Context context) {
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(context.getApplicationContext());
        }
        return mLocationTask;
    }

    public void setOnLocationGetListener(OnLocationGetListener onGetLocationListener) {
        mOnLocationGetListener = onGetLocationListener;
    }

    public void startSingleLocate() {
        mLocationClient.startLocation();
    }

    public void onDestroy() {
        mLocationClient.onDestroy();
        mOnLocationGetListener = null;
        synchronized (LocationTask.class) {
            // The static field is cleared only if it still points here, so destroying a stale
            // instance can't drop a newer one.
            if (mLocationTask == this) {
                mLocationTask = null;
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only error code 0 is accepted; any other code, or a null location, stops here.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        // The query uses a search radius of 200 around the fix, in AMap coordinates.
        mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
        // Only result code 1000 that comes with an address goes on.
        if (resultCode != 1000 || result == null || result.getRegeocodeAddress() == null || mOnLocationGetListener == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        // The coordinates come from the query point, which is the device fix, not from the address
        // that was found.
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        // The display name is the first nearby POI's title, or the formatted address when there
        // are no POIs.
        String name = address.getPois() != null && !address.getPois().isEmpty()
                ? address.getPois().get(0).getTitle() : address.getFormatAddress();
        PositionEntity entity = new PositionEntity(point.getLatitude(), point.getLongitude(),
                address.getFormatAddress(), address.getCity(), name);
        mOnLocationGetListener.onLocationGet(entity);
        mOnLocationGetListener.onCityCodeGet(address.getAdCode());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int resultCode) {
    }
}
