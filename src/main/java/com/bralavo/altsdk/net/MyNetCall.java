/*
 * Bridges OkHttp's Callback to a simpler two-outcome API. The raw Response is read once and routed
 * by status code. A 200 body is parsed with the shared Gson into the subclass's declared type and
 * handed to the abstract onResponse. Every read or parse failure ends in the single-argument
 * onFailure. The MyNetGrobl handler is static, so one set call covers every request.
 */
package com.bralavo.altsdk.net;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.tools.Tools;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that turns an HTTP 200 JSON body into T, the type argument of the subclass
 * (e.g. {@code new MyNetCall<GetData<UserData>>() {...}}; a raw {@code MyNetCall<GetData>} gives
 * GetData). Other HTTP codes go to onResponseError, I/O and parse failures to onFailure(Call).
 * All of these run on OkHttp's thread.
 */
public abstract class MyNetCall<T> implements Callback {

    public interface MyNetGrobl {
        void groblError(int code);
    }

    static MyNetGrobl myNetGrobl;

    /**
     * The handler for server-wide HTTP codes (e.g. 300 logged in elsewhere, 400 blocked, 500-503).
     */
    public static void setMyNetGrobl(MyNetGrobl grobl) {
        myNetGrobl = grobl;
    }

    public abstract void onResponse(int code, T body);

    public abstract void onFailure(Call call);

    /**
     * Any reply other than HTTP 200. The default hands the code to the global handler on the main
     * thread, since it may open screens and show toasts.
     */
    public void onResponseError(final int code, String body) {
        Tools.postToMain(new Runnable() {
            @Override
            public void run() {
                if (myNetGrobl != null) {
                    myNetGrobl.groblError(code);
                }
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Drops the exception, so subclasses handle network, read and parse errors through one
        // path.
        onFailure(call);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        String text;
        try {
            // The body is read before the status check so onResponseError also receives the error
            // text; string() consumes the body, so this is its only read.
            text = response.body().string();
        } catch (IOException e) {
            onFailure(call);
            return;
        }
        // Only exactly 200 counts as success; for example, 201 or 204 goes to onResponseError.
        if (code != 200) {
            onResponseError(code, text);
            return;
        }
        T body;
        try {
            // bodyType() gives the full generic type, e.g. GetData<UserData>, so Gson fills the
            // nested data field as UserData rather than as a map.
            body = AltSdk.gson.fromJson(text, bodyType());
        } catch (JsonParseException e) {
            onFailure(call);
            return;
        }
        // An empty body parses to null: it is not a reply either.
        if (body == null) {
            onFailure(call);
            return;
        }
        onResponse(code, body);
    }

    Type bodyType() {
        // getGenericSuperclass reads the type argument fixed by the concrete subclass, which is
        // why callers create an anonymous subclass instead of a plain instance.
        Type superclass = getClass().getGenericSuperclass();
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
