/*
 * Holds the banner list from the banner endpoint in a lazily created shared instance. getBanner
 * sends a signed request with no extra fields. On a success code it points the field at the list
 * from the response, and in every response case it then reports to the context under the tag
 * getbanner. Because the reference is swapped rather than refilled, a list obtained earlier from
 * getBanners keeps its old contents.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.bean.Banner;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * banner数据
 */
public class BannderDao {

    List<Banner> banners = new ArrayList<>();
    public static BannderDao bannderDao;

    public List<Banner> getBanners() {
        return banners;
    }

    public void getBanner(final Object context) {
        SendCode send = new SendCode();
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_BANNER, send)
                .enqueue(new MyNetCall<GetData<ArrayList<Banner>>>() {
                    @Override
                    public void onResponse(int tmpCode, GetData<ArrayList<Banner>> body) {
                        if (body.getCode().equals("success")) {
                            // Any other code keeps the previous banners.
                            banners = body.getData();
                        }
                        BackRest.doInView(context, "getbanner", body.getSummary(), body.getCode());
                    }

                    @Override
                    public void onFailure(Call call) {
                        // Transport failures go to doFail with the failed call; no tag is passed
                        // on this path.
                        BackRest.doFail(context, call);
                    }
                });
    }

    public synchronized static BannderDao getInstance() {
        if (bannderDao == null) {
            bannderDao = new BannderDao();
        }
        return bannderDao;
    }
}
