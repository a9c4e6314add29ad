/*
 * Lazily created singleton that sends an amount and an id, signed, to the USER_MONEY_BACK endpoint
 * and delivers the returned string to the view under "getzfb". Network failures and error
 * responses both go to BackRest.doFail.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

public class ZfDao {
    public static ZfDao zfDao;

    public static synchronized ZfDao getInstance() {
        if (zfDao == null) {
            zfDao = new ZfDao();
        }
        return zfDao;
    }

    /**
     * Both values are put into the data map before it is signed.
     */
    public void getParam(final Object object, int money, int id){
        SendCode send=new SendCode();
        send.dataPut("money",money);
        send.dataPut("id",id);
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_MONEY_BACK,send).enqueue(new MyNetCall<GetData<String>>() {

            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(object, "getzfb", body.getSummary(), body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(object, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                // Runs the base class handling first, then reports the error through doFail with a
                // null call.
                super.onResponseError(code, body);
                BackRest.doFail(object,null);
            }
        });
    }
}
