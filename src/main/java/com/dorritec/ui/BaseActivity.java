/*
 * Common FragmentActivity base that the app's screens extend; it adds no behaviour.
 */
package com.dorritec.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
