// Stand-in for the refresh view library's log helper (com.andview.refreshview, not served by any registry).
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XRefreshView";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
