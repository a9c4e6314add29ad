/*
 * Shows short toasts without an Activity by using the application context stored by AltSdk, so any
 * class can call it with only a message.
 */
package com.bralavo.altsdk.until;

import android.widget.Toast;

import com.bralavo.altsdk.AltSdk;

public class ToastUtil {
    /**
     * Short toast on the application context kept by AltSdk.initSdk. Call it on the main thread.
     */
    public static void show(String msg) {
        Toast.makeText(AltSdk.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
