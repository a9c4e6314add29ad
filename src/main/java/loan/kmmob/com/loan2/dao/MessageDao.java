/*
 * Keeps the shared notice list and sends the notice requests. getMessage builds a signed SendCode,
 * sends it through AltRequest and, when the reply code is "success", refills messages before
 * reporting to the view through BackRest. getMessageDetail takes a separate route: it assembles a
 * query URL from Config fields and sends it through an OkHttpClient of its own, outside the
 * SendCode signing path. One instance is shared, created lazily by getInstance.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.bean.Message;
import loan.kmmob.com.loan2.bean.MessageDetail;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通知信息
 */
public class MessageDao {

    /**
     * Public, and refilled in place by getMessage, so anyone holding this list sees each new
     * successful result.
     */
    public List<Message> messages = new ArrayList<>();
    /**
     * The single shared instance, null until the first getInstance() call.
     */
    static MessageDao messageDao;

    public List<Message> getMessages() {
        return messages;
    }

    public MessageDetail message;

    public MessageDetail getMessageDetail() {
        return message;
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and build
     * separate instances.
     */
    public static synchronized MessageDao getInstance() {
        if (messageDao == null) {
            messageDao = new MessageDao();
        }
        return messageDao;
    }

    /**
     * Fetches the notice list. The list is cleared and refilled only on "success", and the view is
     * told under "getmessage" either way.
     */
    public void getMessage(final Object context) {
        SendCode send = new SendCode();
        // No fields are put before signing, so this request carries no parameters of its own.
        send.setSign(send.data);

        AltRequest.getCall(Config.MessageList, send)
                .enqueue(new MyNetCall<GetData<ArrayList<Message>>>() {

                    @Override
                    public void onResponse(int code, GetData<ArrayList<Message>> body) {
                        if (body.getCode().equals("success")) {
                            messages.clear();
                            messages.addAll(body.getData());
                        }
                        // Runs on every parsed reply, so the view learns of a refused request too,
                        // with the server's summary and code.
                        BackRest.doInView(context, "getmessage", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    public void getMessageDetail(int id) {
        // A new client is built on each call, with OkHttp's default timeouts and its own
        // connection pool.
        final OkHttpClient client = new OkHttpClient();

        // Builds the query from Config values. With id 7 it starts "?id=7&app_id=" followed by
        // Config.App_Id, then token, module, api_version, app_version and system in that order.
        String url =
                Config.MessageDetailWeb
                        + "?id="
                        + id
                        + "&app_id="
                        + Config.App_Id
                        + "&token="
                        + Config.User_Token
                        + "&module="
                        + Config.Module
                        + "&api_version="
                        + Config.Api_Version
                        + "&app_version="
                        + Config.App_Version
                        + "&system="
                        + Config.System;
        // No method is set on the builder, so the request is a GET.
        final Request request = new Request.Builder().url(url).build();

        // The request runs asynchronously, so this method returns before any response arrives.
        new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // enqueue hands the call to OkHttp's dispatcher, so the callbacks
                                // below run on its worker threads, not on this thread or the UI
                                // thread.
                                client.newCall(request)
                                        .enqueue(
                                                new Callback() {
                                                    // A failed request is dropped here, and no view is
                                                    // told.
                                                    @Override
                                                    public void onFailure(
                                                            Call call, IOException e) {
                                                        // 失败
                                                    }

                                                    @Override
                                                    public void onResponse(
                                                            Call call, Response response)
                                                            throws IOException {
                                                        // The body is closed unread, which frees the
                                                        // connection for reuse, and nothing from the reply
                                                        // is kept or passed on.
                                                        response.close();
                                                    }
                                                });
                            }
                        })
                .start();
    }
}
