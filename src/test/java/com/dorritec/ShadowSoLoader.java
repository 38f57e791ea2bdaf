/*
 * Replaces SoLoader.init once Robolectric loads this shadow, so the call only puts SoLoader into
 * test mode and no native library lookup runs; the flags are ignored.
 */
package com.dorritec;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric, the app's host here, installs no native libraries (no nativeLibraryDir): SoLoader gets none to search. */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
