/*
 * Runs once per process before any activity starts, initializing BaseUtil, the xUtils3 HTTP
 * library and Fresco image loading, in that order.
 */
package com.dorritec.app;

import android.app.Application;

import com.dorritec.utils.BaseUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.xutils.x;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtil.init(this, this);
        x.Ext.init(this);
        Fresco.initialize(this);
    }
}
