/*
 * Validates phone numbers with one pattern compiled once and reused on every check.
 */
package com.bralavo.altsdk.data;

import java.util.regex.Pattern;

public class Validate {
    static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isMobile(String tel) {
        return MOBILE.matcher(tel).matches();
    }
}
