// Stand-in for the push service entry point (cn.jpush.android.api.JPushInterface, a push SDK that can't be had).
// It keeps the alias and tags a device registers and names the broadcast actions and extras with which push
// messages reach the app's receiver (com.dorritec.receiver.Receiver, registered in the manifest for these actions).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** The custom message text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** The message's extras as a JSON object string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    /** Sets this device's alias (null keeps the current one) and tags (null keeps the current ones). */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags,
                                                    TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
        // The callback runs at once on the calling thread and always reports code 0. The JPush SDK
        // instead sets the alias and tags through its server and reports the result code later,
        // including error codes for invalid values.
        if (callback != null) {
            callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
        }
    }

    /** The alias last set on this device, or null. */
    public static synchronized String getAlias() {
        return alias;
    }
}
