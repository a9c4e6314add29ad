/*
 * Opens named preference files through AltSdk's stored application context, so every caller gets
 * the same file for a given name.
 */
package com.bralavo.altsdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralavo.altsdk.AltSdk;

public class MySharedPregences {

    /**
     * The private preferences file of that name, on the context kept by AltSdk.initSdk.
     */
    public static SharedPreferences getSharedPregences(String name) {
        return AltSdk.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
