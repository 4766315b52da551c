// Stand-in for JPush cn.jpush.android.api.JPushInterface: no push service; the alias and tags are
// kept in memory for this process.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static final Set<String> tags = new HashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only sets a flag in this stub, unlike JPush, which starts its push service here.
     */
    public static void init(Context context) {
        initialized = true;
    }

    /**
     * Only stores the alias in this stub, unlike JPush, which sends it to its server and reports
     * the result.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /** Reports success (code 0) to the callback on the main looper. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        Set<String> current = new HashSet<>(tags);
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, newAlias, current));
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void deleteTags(Context context, int sequence, Set<String> removed) {
        tags.removeAll(removed);
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return new HashSet<>(tags);
    }
}
