/*
 * Collects request fields in a map and signs them. Callers put every field with dataPut and then
 * call setSign on data, so the signature covers exactly the fields Gson will send.
 */
package com.bralavo.altsdk.net;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.tools.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request body: AltRequest sends it with Gson as {"data":{...},"sign":"..."}.
 */
public class SendCode {
    public HashMap data = new HashMap();
    /**
     * Gson reads fields directly, so this is serialised even though it is package-private. It
     * stays null until setSign runs.
     */
    String sign;

    public void dataPut(String key, Object value) {
        data.put(key, value);
    }

    /**
     * sign = MD5 (lowercase hex) of "k1=v1&k2=v2..." over the entries sorted by key; a String value
     * is taken as it is, any other value as its Gson JSON text (e.g. 0, ["30.1","120.2"]). Entries
     * with a null value are left out, as Gson leaves them out of the body.
     */
    public void setSign(Map map) {
        // The TreeMap copy orders entries by the keys' natural order and leaves data untouched;
        // e.g. {b=2, a="x"} signs "a=x&b=2". Keys must be mutually comparable.
        TreeMap<Object, Object> sorted = new TreeMap<Object, Object>(map);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> e : sorted.entrySet()) {
            Object value = e.getValue();
            if (value == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=');
            sb.append(value instanceof String ? (String) value : AltSdk.gson.toJson(value));
        }
        sign = Tools.getM5(sb.toString());
    }
}
