// Stands in for the AMap SDK (which can't be had here): the map's state (camera, markers, listeners, location layer).
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // Until something moves it, the camera looks at Beijing's centre.
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private CameraUpdate pending;
    private OnCameraChangeListener cameraListener;
    private OnMapLoadedListener loadedListener;
    private boolean myLocationEnabled;
    private LatLng myLocation;
    private AMapLocationClient locationClient;
    private boolean loaded;
    private boolean destroyed;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    /** The markers on the map (the live list). */
    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(view, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Moves the camera; the camera listener hears of it afterwards. A box to fit waits for the view's size. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, view.getWidth(), view.getHeight());
        if (next == null) {
            pending = update;
            return;
        }
        pending = null;
        camera = next;
        view.invalidate();
        cameraChanged(true);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** Enabling takes a fix from the location device, shows it and centres the camera on it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
        if (!enabled || destroyed) {
            return;
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationListener(location -> {
                if (destroyed || !myLocationEnabled || location.getErrorCode() != 0) {
                    return;
                }
                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                moveCamera(CameraUpdateFactory.newLatLng(myLocation));
            });
        }
        locationClient.startLocation();
    }

    LatLng getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    /** A drag by (dx, dy) pixels: the map follows the finger. */
    void panBy(float dx, float dy) {
        Point centre = new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy));
        camera = new CameraPosition(getProjection().fromScreenLocation(centre), camera.zoom);
        view.invalidate();
        cameraChanged(false);
    }

    /** Tells the listener set at the time of the change, right after it. */
    void cameraChanged(final boolean finished) {
        final CameraPosition position = camera;
        final OnCameraChangeListener listener = cameraListener;
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (!destroyed) {
                listener.onCameraChange(position);
                if (finished) {
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** The view has a size: a waiting box is fitted, and the first time the map counts as loaded. */
    void onLaidOut() {
        if (pending != null) {
            moveCamera(pending);
        }
        if (!loaded) {
            loaded = true;
            handler.post(() -> {
                if (!destroyed && loadedListener != null) {
                    loadedListener.onMapLoaded();
                }
            });
        }
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        markers.clear();
    }
}
