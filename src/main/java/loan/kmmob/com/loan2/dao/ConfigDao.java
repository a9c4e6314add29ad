/*
 * Holds system settings fetched from the server and offers two checks over them, plus two requests
 * whose results go straight to the context. getConfig replaces the stored ConfigBean on a success
 * code. updateCheck and getPublish store nothing and pass the response data on, under the tags
 * updatecheck and publish. isConfig and isUpLoad read whichever bean is current, which is the
 * empty one built in the constructor until getConfig succeeds, and getInstance hands out a single
 * instance.
 */
package loan.kmmob.com.loan2.dao;

import android.text.TextUtils;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import loan.kmmob.com.loan2.bean.AppUpdate;
import loan.kmmob.com.loan2.bean.ConfigBean;
import loan.kmmob.com.loan2.bean.Publish;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * 系统配置数据
 */
public class ConfigDao {

    ConfigBean configs;
    static ConfigDao configDao;

    /**
     * Starts with an empty bean, so the checks below read an empty bean rather than null before
     * any fetch completes.
     */
    public ConfigDao() {
        configs = new ConfigBean();
    }

    public ConfigBean getConfigs() {
        return configs;
    }

    public void getConfig(final Object context) {
        SendCode send = new SendCode();
        send.setSign(send.data);
        AltRequest.getCall(Config.SYSTEM_CONFIG, send)
                .enqueue(new MyNetCall<GetData<ConfigBean>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<ConfigBean> body) {
                        if (body.getCode().equals("success")) {
                            // Other codes keep the previous settings, and the context is told the
                            // code in both cases.
                            configs = body.getData();
                        }
                        BackRest.doInView(context, "getconfig", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    public synchronized static ConfigDao getInstance() {
        if (configDao == null) {
            configDao = new ConfigDao();
        }
        return configDao;
    }

    /**
     * True when at least one contact field, default_qq or tel_400, is non-empty. Example:
     * default_qq empty and tel_400 set gives true, while both empty or a null configs gives false.
     */
    public boolean isConfig() {
        if (configs == null) {
            return false;
        }
        if (TextUtils.isEmpty(configs.getDefault_qq()) && TextUtils.isEmpty(configs.getTel_400())) {
            return false;
        }
        return true;
    }


    public void updateCheck(final Object context) {
        SendCode send = new SendCode();
        send.setSign(send.data);
        AltRequest.getCall(Config.SYSTEM_UPDATE_CHECK, send)
                .enqueue(new MyNetCall<GetData<AppUpdate>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<AppUpdate> appupdate) {
                        // Nothing is stored: the data goes to the context as an extra argument
                        // whatever the code, with the code alongside so the receiver can tell
                        // success from refusal.
                        BackRest.doInView(
                                context,
                                "updatecheck",
                                appupdate.getSummary(),
                                appupdate.getCode(),
                                appupdate.getData());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    public void getPublish(final Object context) {
        SendCode send = new SendCode();
        send.setSign(send.data);
        AltRequest.getCall(Config.SYSTEM_PUBLISH, send).enqueue(new MyNetCall<GetData<Publish>>() {

            @Override
            public void onResponse(int tmpCode, GetData<Publish> body) {
                // Same pattern as updateCheck under the publish tag: the response data is passed
                // on, not kept.
                BackRest.doInView(
                        context, "publish", body.getSummary(), body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    /**
     * Only the value 1 counts as true. Example: 0, 2 or any other number gives false.
     */
    public boolean isUpLoad() {
        if (configs.getIs_uploading() == 1) {
            return true;
        }
        return false;
    }
}
