/*
 * Builds OkHttp POST requests whose body is a SendCode serialized to JSON by AltSdk.gson, under
 * the media type in Config.ContentType. Each build first runs the optional RequestBefore hook and
 * then copies every entry of the static head map into the request headers. Both settings are
 * static, so they apply to every later request in the process. getCall wraps the built request in
 * a Call from AltSdk.okClient without executing it.
 */
package com.bralavo.altsdk.net;

import android.util.Log;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.until.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AltRequest {
    public static final String RS_OK = "success";
    public static final String RS_NO_LOGIN_MARK = "NOLOGIN";
    public static final int RS_NO_LOGIN = 300;
    static Map<String, String> head = new HashMap<String, String>();

    public static interface RequestBefore {
        public void before();
    }

    public static RequestBefore requestBefore;

    public static void setHead(Map<String, String> head) {
        AltRequest.head = head;
    }

    public static void setRequestBefore(RequestBefore before) {
        requestBefore = before;
    }

    public static Request altGetRequest(String url, SendCode sd) {
        // A null SendCode is replaced by an empty one, so the body is always the JSON of some
        // SendCode object.
        if (sd == null) sd = new SendCode();
        RequestBody req = RequestBody.create(MediaType.parse(Config.ContentType), sd == null ? "" : AltSdk.gson.toJson(sd));
        if (Config.isDebug) {
            if (sd != null) Log.v("requestjson", AltSdk.gson.toJson(sd));
        }
        // The hook runs before the head map is read below, so header changes it makes to that map
        // already reach this request.
        if (requestBefore != null) {
            requestBefore.before();
        }
        Request.Builder builder = new Request.Builder().url(url).post(req);

        for (Map.Entry<String, String> m : head.entrySet()
                ) {
            builder.header(m.getKey(), "" + m.getValue());
        }
        return builder.build();
    }

    public static Call getCall(String url, SendCode sd) {
        return AltSdk.okClient.newCall(altGetRequest(url, sd));
    }

    public static boolean isMark(String mark, String act) {
        if (act.equals(mark)) return true;
        return false;
    }

}
