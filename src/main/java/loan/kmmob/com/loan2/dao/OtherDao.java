/*
 * Sends one-off signed requests for the about text, feedback, two code submissions and an SMS
 * code, and hands each reply to the view through BackRest.doInView under its own tag. Each method
 * builds a fresh SendCode, fills its data, signs it with setSign and only then enqueues it through
 * AltRequest, so a field added after signing would not be covered. Network failures go to
 * BackRest.doFail. No reply is stored, so the shared instance from getInstance carries no state
 * between calls.
 */
package loan.kmmob.com.loan2.dao;

import android.content.Context;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.HashMap;
import java.util.Map;

import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * 其他杂七杂八的数据
 */
public class OtherDao {


    /**
     * The single shared instance, created on the first getInstance() call.
     */
    static OtherDao otherDao;

    /**
     * Nothing is cached. The string payload goes straight to the view under "getabout".
     */
    public void getAbout(final Context context) {
        SendCode send = new SendCode();
        // No fields are put before signing, so the request carries no parameters of its own.
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_ABOUT, send)
                .enqueue(new MyNetCall<GetData<String>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<String> body) {
                        // The five-argument doInView also passes the string payload, unlike the
                        // four-argument form used by every other method here.
                        BackRest.doInView(context, "getabout", body.getSummary(), body.getCode(), body.getData());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    /**
     * sendFeed, reCode and fdCode send the caller's map as the request body. It must be a HashMap
     * or the cast throws before the request is made. setSign runs after the map is installed, so
     * the signature covers those fields.
     */
    public void sendFeed(final Context context, final Map info) {
        final SendCode send = new SendCode();
        send.data = (HashMap) info;
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_FEEDBACK, send)
                .enqueue(new MyNetCall<GetData<Object>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<Object> body) {
                        // Reports only the summary and code, and any payload in the reply is
                        // dropped.
                        BackRest.doInView(context, "sendfeed", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    /**
     * Same steps as sendFeed, with a different endpoint and the view tag "recode".
     */
    public void reCode(final Context context, final Map info) {
        SendCode send = new SendCode();
        send.data = (HashMap) info;
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_RECODE, send)
                .enqueue(new MyNetCall<GetData<Object>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<Object> body) {
                        BackRest.doInView(context, "recode", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    /**
     * Follows reCode's steps with its own endpoint, reporting under the tag "fdcode".
     */
    public void fdCode(final Context context, final Map info) {
        SendCode send = new SendCode();
        send.data = (HashMap) info;
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_FDCODE, send)
                .enqueue(new MyNetCall<GetData<Object>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<Object> body) {
                        BackRest.doInView(context, "fdcode", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }

                    // Only fdCode and smsCode override onResponseError. Both forward it to doFail
                    // with a null Call, while sendFeed and reCode leave it to the MyNetCall
                    // default.
                    @Override
                    public void onResponseError(int code, String body) {
                        // The default handling runs first. doFail then gets a null Call, because
                        // this callback receives no Call object.
                        super.onResponseError(code, body);
                        BackRest.doFail(context, null);
                    }
                });
    }

    /**
     * Sends only the phone number. The view tag is "smcode", not "smscode", so handlers must match
     * that spelling.
     */
    public void smsCode(final Object context, String tel) {
        // Unlike the methods that take a Map, this one accepts any Object as context.
        SendCode send = new SendCode();
        // The number goes in unchecked, so an empty or malformed tel is left for the server to
        // refuse.
        send.dataPut("tel", tel);
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_SMS, send)
                .enqueue(new MyNetCall<GetData<Object>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<Object> body) {
                        BackRest.doInView(context, "smcode", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }

                    @Override
                    public void onResponseError(int code, String body) {
                        super.onResponseError(code, body);
                        BackRest.doFail(context, null);
                    }
                });
    }

    public synchronized static OtherDao getInstance() {
        // Synchronized on the class, so concurrent first calls still yield one instance.
        if (otherDao == null) {
            otherDao = new OtherDao();
        }
        return otherDao;
    }

}
