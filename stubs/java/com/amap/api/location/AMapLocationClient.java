// Stands in for the AMap SDK (which can't be had here): the location device. Its position is the setting
// -Damap.location=lat,lon (default: Changzhou centre); each startLocation() answers one fix on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String PROPERTY = "amap.location";
    public static final String DEFAULT_LOCATION = "31.7727,119.9468";
    /** Error code of a setting that is not "lat,lon". */
    public static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(read());
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static AMapLocation read() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT_LOCATION).split(",");
        try {
            return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 0);
        } catch (RuntimeException e) {
            return new AMapLocation(0, 0, ERROR_NO_FIX);
        }
    }
}
