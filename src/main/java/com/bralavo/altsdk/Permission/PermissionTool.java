/*
 * Checks runtime permissions against the context kept by AltSdk, so initSdk must have run first.
 */
package com.bralavo.altsdk.Permission;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.bralavo.altsdk.AltSdk;

public class PermissionTool {

    /**
     * True only when every permission of the list is granted to the app.
     */
    public static boolean checkPermission(String[] permissions) {
        // Stops at the first permission not granted; an empty array never enters the loop and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AltSdk.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
