/*
 * Shows msg as a short toast on the application context from BaseUtil.getApp().
 */
package com.dorritec.utils;

import android.widget.Toast;

public class ToastCoustom {

    public static void show(String msg) {
        Toast.makeText(BaseUtil.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
