/*
 * Two stateless helpers: posting work to the main thread, and the hex MD5 used for request
 * signatures.
 */
package com.bralavo.altsdk.tools;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {

    /**
     * Runs r on the main thread (queued, also when called from the main thread).
     */
    public static void postToMain(Runnable r) {
        // Posting to the main looper means the runnable always runs after the current main-thread
        // work finishes, never inline.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * MD5 of the UTF-8 bytes of str, as 32 lowercase hex digits.
     */
    public static String getM5(String str) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5; wrapping the exception keeps the method free
            // of checked exceptions.
            throw new IllegalStateException(e);
        }
        byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // High nibble first, then low. The 0xf mask undoes sign extension, e.g. byte 0xA3
            // (-93) gives "a3". Byte 0x05 gives "05", so the result is always 32 characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
