/*
 * One process-wide instance that holds a start point and an end point set by callers. search()
 * sends an asynchronous drive-route query between them. onDriveRouteSearched turns the first path
 * into cost, kilometres and whole minutes and passes them to every registered listener. The points
 * stay set across searches, and a failed search notifies no one.
 */
package com.dorritec.lib;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点、终点和驾车路线估算（费用、公里数、分钟数），结果通知所有监听者
 */
public class RouteTask implements RouteSearch.OnRouteSearchListener {
    private static RouteTask mRouteTask;
    private final RouteSearch mRouteSearch;
    /**
     * Every access locks the list itself. Duplicates are refused, so each listener is called once
     * per result.
     */
    private final List<OnRouteCalculateListener> mListeners = new ArrayList<OnRouteCalculateListener>();
    private PositionEntity mStartPoint;
    private PositionEntity mEndPoint;

    public interface OnRouteCalculateListener {
        void onRouteCalculate(float cost, float distance, int duration);
    }

    private RouteTask(Context context) {
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
    }

    public static synchronized RouteTask getInstance(Context context) {
        if (mRouteTask == null) {
            mRouteTask = new RouteTask(context.getApplicationContext());
        }
        return mRouteTask;
    }

    public void addRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public PositionEntity getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(PositionEntity startPoint) {
        mStartPoint = startPoint;
    }

    public PositionEntity getEndPoint() {
        return mEndPoint;
    }

    public void setEndPoint(PositionEntity endPoint) {
        mEndPoint = endPoint;
    }

    /** 从起点到终点的驾车路线，两点齐全时才搜索 */
    public void search() {
        if (mStartPoint == null || mEndPoint == null) {
            return;
        }
        // The coordinates are read now, so changing a point after search() has no effect on the
        // query already sent.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mStartPoint.latitude, mStartPoint.longitude),
                new LatLonPoint(mEndPoint.latitude, mEndPoint.longitude));
        mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int resultCode) {
        if (resultCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        // Only the first path is used. The cost is the result's taxi estimate and is not derived
        // from the path.
        DrivePath path = result.getPaths().get(0);
        float cost = result.getTaxiCost();
        // These lines turn metres into kilometres and seconds into minutes: 12345 and 1530 become
        // 12.345 and 25.5, and Math.round makes the minutes 26.
        float distance = path.getDistance() / 1000f;
        int duration = Math.round(path.getDuration() / 60f);
        List<OnRouteCalculateListener> listeners;
        synchronized (mListeners) {
            // Listeners are called on a copy taken under the lock, so a listener may remove itself
            // during the callback without breaking the loop.
            listeners = new ArrayList<OnRouteCalculateListener>(mListeners);
        }
        for (OnRouteCalculateListener listener : listeners) {
            listener.onRouteCalculate(cost, distance, duration);
        }
    }
}
