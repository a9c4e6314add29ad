package com.bralavo.altsdk.until;

public class Config {
    /**
     * Media type of every request body: AltRequest posts the SendCode as JSON.
     */
    public static String ContentType = "application/json; charset=utf-8";
    /**
     * Turns on the library's verbose logs (request JSON, touch points).
     */
    public static boolean isDebug = false;
}
