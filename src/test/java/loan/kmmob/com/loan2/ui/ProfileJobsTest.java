package loan.kmmob.com.loan2.ui;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.OrderDao;
import loan.kmmob.com.loan2.dao.OtherDao;
import loan.kmmob.com.loan2.dao.UserDao;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.LenderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    Screens screens = new Screens();

    @Before
    public void setUp() {
        Backend.url();
    }

    @After
    public void tearDown() {
        if (UserDao.getInstance().isLogin()) UserDao.getInstance().loginOut();
    }

    /** Registers and logs in tel through UserDao with the server's SMS code. */
    void login(String tel) {
        OtherDao.getInstance().smsCode(null, tel);
        assertTrue(screens.until(() -> LenderServer.lastSms(tel) != null));
        UserDao.getInstance().regist(null, tel, "secret1", LenderServer.lastSms(tel), "");
        assertTrue(screens.until(() -> LenderServer.lastSms(tel) == null));
        UserDao.getInstance().login(null, tel, "secret1");
        assertTrue(screens.until(() -> UserDao.getInstance().isLogin()));
    }

    /** The back office's request. */
    static void admin(String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(Backend.url() + "/admin/user")
                .post(RequestBody.create(MediaType.get("application/json"), json)).build()).execute().close();
    }

    void profile() {
        screens.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        screens.run(500);
        screens.tap("我的");
    }

    @Test
    public void ordersAndRepayment() throws Exception {
        String tel = "13900007002";
        login(tel);
        admin("{\"tel\":\"" + tel + "\",\"result\":100,\"credit_money\":3000}");
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("money", 1000);
        apply.put("type_id", 1);
        GetMoneyDao.getInstance().applyMoney(null, apply);
        screens.run(500);
        profile();
        screens.tap("tv_daihuan");
        System.out.println(screens.text());
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) screens.top().findViewById(loan.kmmob.com.loan2.R.id.rv_order);
        System.out.println("RV " + rv.getAdapter() + " " + rv.getChildCount() + " " + rv.getWidth() + "x" + rv.getHeight() + " " + OrderDao.getInstance().getOrders().getOne().size()+ " shown " + rv.isShown());
        screens.run(1000);
        System.out.println("TB " + screens.find("tb").getHeight());
        System.out.println("RV " + rv.getAdapter() + " " + rv.getChildCount() + " " + rv.getWidth() + "x" + rv.getHeight() + " " + OrderDao.getInstance().getOrders().getOne().size()+ " shown " + rv.isShown());
    }
}
