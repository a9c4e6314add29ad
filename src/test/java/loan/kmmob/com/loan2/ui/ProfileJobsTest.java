/*
 * Exercises the profile tab and the screens it opens, first logged out and then as users created
 * through Backend.login. profile() launches MainActivity, clears the notice dialog if one shows
 * and switches to the profile tab, and shows() polls the screen text. The tests cover navigation
 * and contact rows, an order going from applied to repaying up to the outside pay page, message
 * read state, feedback, and settings.
 */
package loan.kmmob.com.loan2.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bralavo.altsdk.net.BackRest;
import com.facebook.drawee.view.DraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.OrderDao;
import loan.kmmob.com.loan2.dao.UserDao;

import static loan.kmmob.com.loan2.Backend.admin;
import static loan.kmmob.com.loan2.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    Screens screens = new Screens();

    @Before
    public void setUp() {
        Backend.url();
    }

    @After
    public void tearDown() {
        // Logging out after each test lets the next one start without a user.
        UserDao.getInstance().loginOut();
    }



    void profile() {
        screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The 500 ms gives the notice dialog time to appear; it does not always appear, so the tap
        // is guarded.
        screens.run(500);
        if (screens.find("知道了") != null) screens.tap("知道了");
        screens.tap("我的");
    }

    boolean shows(String text) {
        // Polls rather than checking once, since tabs fill in from network replies.
        return screens.until(() -> screens.text().contains(text));
    }

    @Test
    public void profileTab() throws Exception {
        profile();
        assertTrue(shows("未登陆"));
        // Logged out, the avatar view has no controller.
        assertFalse(((DraweeView<?>) screens.find("sd_head")).hasController());
        screens.tap("tv_account");
        assertEquals(LoginActivity.class, screens.top().getClass());
        screens.back();
        screens.tap("bt_edit");
        assertEquals(LoginActivity.class, screens.top().getClass());
        screens.back();
        screens.tap("bt_setting");
        assertEquals(SettingActivity.class, screens.top().getClass());
        screens.back();
        screens.tap("邀请好友");
        assertEquals("暂不开放", screens.toast());
        // Logged out, the QQ row waits for the config's default.
        ConfigDao.getInstance().getConfigs().setTel_400(null);
        ConfigDao.getInstance().getConfigs().setDefault_qq(null);
        // out is the count before the tap, so an equal size afterwards proves the first tap sent
        // nothing, and index out is where the second tap's intent lands.
        int out = screens.outside.size();
        screens.tap("客服QQ");
        assertEquals(out, screens.outside.size());
        assertTrue(screens.until(() -> ConfigDao.getInstance().isConfig()));
        screens.tap("客服QQ");
        assertTrue(screens.outside.get(out).getDataString().endsWith("uin=800100200"));
        // Messages need a login: the tip row only toasts, and the message list is not left
        // refreshing.
        screens.tap("ll_tip");
        assertTrue(screens.until(() -> "请先登录".equals(screens.toast())));
        assertFalse(((SwipeRefreshLayout) screens.find("sf_message_fresh")).isRefreshing());
        screens.back();

        String tel = "13900007001";
        login(screens, tel, "\"credit_money\":3000");
        // The server has no avatar upload: a user who has one.
        ReflectionHelpers.setField(UserDao.getInstance().getUserData(), "icon", Backend.url() + "/cdn/message.png");
        profile();
        assertTrue(((DraweeView<?>) screens.find("sd_head")).hasController());
        // Header after login: the tel, the two buttons, credit 3000 and nothing owed.
        assertTrue(shows(tel + " | (设置) | (编辑资料) | ￥3000 | 总额度 | ￥0 | 待还金额"));
        screens.tap("bt_edit");
        assertEquals(YZAllActivity.class, screens.top().getClass());
        screens.back();
        screens.tap("客服QQ");
        assertTrue(screens.outside.get(screens.outside.size() - 1).getDataString().endsWith("uin=800100200"));
        // Dialing needs CALL_PHONE, granted on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screens.tap("客服电话");
        // Without the config, the first tap fetches it and the next one dials.
        if (!screens.outside.get(screens.outside.size() - 1).getDataString().startsWith("tel:")) screens.tap("客服电话");
        assertEquals("tel:4001000200", screens.outside.get(screens.outside.size() - 1).getDataString());
    }

    @Test
    public void ordersAndRepayment() throws Exception {
        String tel = "13900007002";
        login(screens, tel, "\"result\":100,\"credit_money\":3000");
        // The application is made straight through GetMoneyDao with amount 1000 and type 1,
        // skipping the withdrawal screen.
        HashMap<String, Object> apply = new HashMap<>();
        apply.put("money", 1000);
        apply.put("type_id", 1);
        // A one-element array lets the anonymous callback store the code, since captured locals
        // must be effectively final.
        String[] applied = {null};
        GetMoneyDao.getInstance().applyMoney(new BackRest.DoInView() {
            public void netDone(String mark, String summary, String code, Object arg) { applied[0] = code; }
            public void netFail(okhttp3.Call call) { applied[0] = "fail"; }
        }, apply);
        assertTrue(screens.until(() -> "success".equals(applied[0])));
        profile();
        screens.tap("tv_daihuan");
        assertTrue(shows("￥1000 | 申请中"));
        // The first order's ID is what the back office needs to change that order.
        int id = OrderDao.getInstance().getOrders().getOne().get(0).getID();
        screens.tap("查看");
        assertEquals(OrderDetailActivity.class, screens.top().getClass());
        assertTrue(shows("7天"));

        // Order result 4 turns the order into repayment, and going back reloads the list.
        admin("{\"tel\":\"" + tel + "\",\"order\":{\"ID\":" + id + ",\"result\":4}}");
        screens.tap("返回");
        assertTrue(shows("还款中"));
        // Seven days left and 0% repaid.
        assertTrue(screens.text().contains("剩余:7天 | 0% | (继续)"));
        screens.tap("继续");
        assertTrue(shows("待还金额 | ￥1000"));
        // A phone with a browser: the pay address leaves the app.
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        ComponentName web = new ComponentName("com.example.browser", "com.example.browser.Main");
        // Without an activity for http views the pay tap would find no handler; with one, the pay
        // intent reaches screens.outside.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(web);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(web, browser);
        screens.tap("bt_pay");
        assertTrue(screens.until(() -> !screens.outside.isEmpty()));
        assertTrue(screens.outside.get(0).getDataString().startsWith(Backend.url() + "/pub/pay?no="));
        // Two backs return to the profile tab, and reopening the list still shows repayment.
        screens.back();
        screens.back();
        screens.tap("tv_daihuan");
        assertTrue(shows("还款中"));
    }

    @Test
    public void messages() throws Exception {
        String tel = "13900007003";
        // The user starts with one message, unread.
        login(screens, tel, "\"message\":{\"title\":\"还款提醒\",\"summary\":\"您的借款三天后到期\"}");
        profile();
        screens.tap("ll_tip");
        assertTrue(shows("还款提醒 | (未读)"));
        screens.tap("还款提醒");
        assertTrue(screens.text().contains("您的借款三天后到期 | (知道了)"));
        screens.tap("知道了");
        // After the detail is dismissed, the pull reloads the list, which then shows the message
        // as read.
        screens.run(500);
        screens.pull("sf_message_fresh");
        assertTrue(shows("还款提醒 | (已读)"));
    }

    @Test
    public void feedback() {
        // Feedback works without a login: sending returns to MainActivity and toasts.
        profile();
        screens.tap("意见反馈");
        screens.type("et_content", "还款页打不开");
        screens.type("et_num", "13900007004");
        screens.tap("bt_next");
        assertTrue(screens.until(() -> screens.top() instanceof MainActivity));
        assertEquals("发送成功", screens.toast());
    }

    @Test
    public void settingsAndAbout() throws Exception {
        profile();
        screens.tap("bt_setting");
        screens.tap("清除缓存");
        assertEquals("清除成功", screens.toast());
        screens.tap("关于我们");
        // The About page must show the stub server's about.txt, read as UTF-8 from a path relative
        // to the working directory and trimmed.
        String about = new String(Files.readAllBytes(Paths.get("stubs/server/data/about.txt")), "UTF-8").trim();
        assertTrue(shows(about));
        screens.tap("返回");
        assertEquals(SettingActivity.class, screens.top().getClass());
    }
}
