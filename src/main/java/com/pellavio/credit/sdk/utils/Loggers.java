/*
 * Sends info messages to Logcat under the tag track, but only while isDebug is true, and it starts
 * false.
 */
package com.pellavio.credit.sdk.utils;

import android.util.Log;

public class Loggers {
    public static boolean isDebug = false;
    public static final String TAG = "track";
    public static void i(String msg) {
        if(isDebug) {
            Log.i(TAG, msg);
        }
    }
}
