/*
 * Gson fills these private fields by reflection from the reply's JSON keys, so each field name
 * must match its key; there are no setters.
 */
package com.bralavo.altsdk.net;

/**
 * The backend's reply: code is "success" or an error word, summary a readable text, data the
 * payload.
 */
public class GetData<T> {
    private String code;
    private String summary;
    private T data;

    public String getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public T getData() {
        return data;
    }
}
