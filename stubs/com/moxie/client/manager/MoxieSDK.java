// Stand-in for the Moxie data-import SDK: its manager, which the credit SDK initialises with the
// application. It keeps the application, the flag passed with it and whether it was initialised.
package com.moxie.client.manager;

import android.app.Application;

public class MoxieSDK {
    private static Application application;
    private static boolean config;
    private static boolean initialized;

    public static synchronized void init(Application app) {
        init(app, false);
    }

    public static synchronized void init(Application app, boolean flag) {
        application = app;
        config = flag;
        initialized = true;
    }

    public static synchronized Application getApplication() {
        return application;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
