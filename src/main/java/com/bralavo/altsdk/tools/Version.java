/*
 * Reads device and app version strings from Build and from the package manager; the Build values
 * are constants of the device.
 */
package com.bralavo.altsdk.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Version {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The versionName of the app's package, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; versionName is part of the basic info
            // returned anyway.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
