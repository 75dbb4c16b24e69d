/*
 * Plain stand-in for JPush (cn.jpush.android.api), the push notification service: not rebuilt. No
 * push ever arrives; the calls the app makes only change the state kept here in memory (running or
 * stopped, alias, tags).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean pushStopped;
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty in this stub, while JPush's init sets up its push service here.
     */
    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    /**
     * Sets this device's alias (an empty alias clears it). sequence tells answers apart; there
     * are none here.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias == null ? "" : newAlias;
    }

    /**
     * Replaces this device's tags.
     */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
    }
}
