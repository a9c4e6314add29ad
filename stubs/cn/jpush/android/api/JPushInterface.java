// Stand-in for the JPush push SDK: a plain local push service with no server behind it. It keeps the
// alias it is given and the push state (initialised, connected, stopped) in static fields and answers
// setAlias on the main thread, as the SDK does.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    private static boolean initialised;
    private static boolean connected;
    private static boolean stopped;
    private static String alias;

    /** Starts the push service; it connects unless push was stopped. */
    public static synchronized void init(Context context) {
        initialised = true;
        // Here the connection is immediate and needs no network; the JPush SDK connects to its
        // server asynchronously after init, so its getConnectionState can still read false right
        // after this call.
        connected = !stopped;
    }

    /** Ends the push connection of this process; init starts it again. */
    public static synchronized void onKillProcess(Context context) {
        initialised = false;
        connected = false;
    }

    public static synchronized boolean getConnectionState(Context context) {
        return connected;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Lifts a stop; the connection comes back if the service is initialised. */
    public static synchronized void resumePush(Context context) {
        stopped = false;
        connected = initialised;
    }

    /** Keeps the alias and reports success (0) to the callback on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, null);
            }
        });
    }

    /** The alias last set through setAlias (null before the first one). */
    public static synchronized String getAlias() {
        return alias;
    }
}
