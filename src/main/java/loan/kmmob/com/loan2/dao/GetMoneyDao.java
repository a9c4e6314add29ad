/*
 * Fetches a list of GetMoneyConfigBean entries into a shared instance and submits applications to
 * the money endpoint. getConfig replaces the stored list on a success code and reports under
 * getmoneyconfig. applyMoney sends the caller's map as the whole request body, stores nothing and
 * reports under applymoney. Transport failures from both go to doFail.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.kmmob.com.loan2.bean.GetMoneyConfigBean;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * 领款配置
 */
public class GetMoneyDao {

    List<GetMoneyConfigBean> getMoneyConfig = new ArrayList<>();
    static GetMoneyDao getMoneyDao;

    public List<GetMoneyConfigBean> getGetMoneyConfig() {
        return getMoneyConfig;
    }

    public void getConfig(final Object context) {
        SendCode send = new SendCode();
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_MONEY_CONFIG, send)
                .enqueue(new MyNetCall<GetData<ArrayList<GetMoneyConfigBean>>>() {
                    @Override
                    public void onResponse(
                            int tmpCode, GetData<ArrayList<GetMoneyConfigBean>> body) {
                        if (body.getCode().equals("success")) {
                            // A refusal keeps the earlier list. A success swaps in the response
                            // list, so lists taken earlier from getGetMoneyConfig are not updated.
                            getMoneyConfig = body.getData();
                        }
                        BackRest.doInView(
                                context, "getmoneyconfig", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    /**
     * info must be a HashMap at runtime, because the cast throws ClassCastException for any other
     * Map implementation. The caller's map object itself becomes send.data, so setSign is given
     * exactly the caller's fields.
     */
    public void applyMoney(final Object context, final Map info) {
        final SendCode send = new SendCode();
        send.data = (HashMap) info;
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_MONEY_APPLAY, send)
                .enqueue(new MyNetCall<GetData<Object>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<Object> body) {
                        // Only the summary and code reach the context; the response data is
                        // dropped.
                        BackRest.doInView(context, "applymoney", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        BackRest.doFail(context, call);
                    }
                });
    }

    public synchronized static GetMoneyDao getInstance() {
        if (getMoneyDao == null) {
            getMoneyDao = new GetMoneyDao();
        }
        return getMoneyDao;
    }
}
