/*
 * Holds process-wide state for the library: one Gson and one OkHttpClient that every request and
 * JSON step shares, and the application context that initSdk stores for the static helpers needing
 * a Context.
 */
package com.bralavo.altsdk;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Entry point of the library: keeps the application context and the shared Gson and OkHttp
 * client that the network and tool classes use.
 */
public class AltSdk {
    public static Gson gson = new Gson();
    public static OkHttpClient okClient = new OkHttpClient();

    static AltSdk altSdk;
    /**
     * Stays null until initSdk runs, and getContext returns it as it is.
     */
    static Context context;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once get the same
     * object.
     */
    public static synchronized AltSdk getInstance() {
        if (altSdk == null) {
            altSdk = new AltSdk();
        }
        return altSdk;
    }

    /**
     * Must run once in Application.onCreate, before any toast, preference or permission call.
     */
    public static void initSdk(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
