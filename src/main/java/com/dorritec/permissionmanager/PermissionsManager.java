/*
 * Checks a set of runtime permissions for one activity and reports the outcome through three
 * abstract callbacks that a subclass implements. checkPermissions filters out the ones already
 * granted, then either reports authorized at once or starts the system request with only the
 * missing ones. The activity must then hand its onRequestPermissionsResult arguments to
 * recheckPermissions, which chooses between authorized and noAuthorization. The same requestCode
 * travels through every call, so one subclass can tell several checks apart.
 */
package com.dorritec.permissionmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check for one activity. checkPermissions asks the user for what is missing;
 * the activity passes onRequestPermissionsResult on to recheckPermissions. The result comes back
 * as authorized (all granted), noAuthorization (with the ones still missing) or, below Android
 * 6.0, ignore (install-time permissions, nothing to ask).
 */
public abstract class PermissionsManager {

    private Activity mActivity;

    public PermissionsManager(Activity activity) {
        this.mActivity = activity;
    }

    public abstract void authorized(int requestCode);

    public abstract void noAuthorization(int requestCode, String[] lacksPermissions);

    public abstract void ignore(int requestCode);

    /**
     * With no permissions passed, the list stays empty and authorized is called straight away,
     * even though nothing was checked.
     */
    public void checkPermissions(int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ignore(requestCode);
            return;
        }
        List<String> lacks = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacks.add(permission);
            }
        }
        if (lacks.isEmpty()) {
            authorized(requestCode);
        } else {
            // Only the missing permissions are requested, so the arrays that later reach
            // recheckPermissions cover just these and not the full list passed in.
            ActivityCompat.requestPermissions(mActivity, lacks.toArray(new String[lacks.size()]), requestCode);
        }
    }

    public void recheckPermissions(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with empty results: nothing was granted.
        if (grantResults.length == 0) {
            noAuthorization(requestCode, permissions);
            return;
        }
        List<String> lacks = new ArrayList<String>();
        // An index past the end of grantResults counts as not granted; for example, three
        // permissions with two results put the third into lacks.
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                lacks.add(permissions[i]);
            }
        }
        if (lacks.isEmpty()) {
            authorized(requestCode);
        } else {
            noAuthorization(requestCode, lacks.toArray(new String[lacks.size()]));
        }
    }

    /**
     * 打开本应用的系统设置页，让用户手动开启权限
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Callers pass the application context, which can only start activities in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
