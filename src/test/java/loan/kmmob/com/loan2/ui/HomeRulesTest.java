/*
 * Drives the home tab through each account status against the local test backend and checks both
 * the card text and the dialog that bt_start opens. Each scenario logs a user in with a starting
 * status. status() then has the back office change that status, refetches the user and redraws the
 * tab, and shows() checks the card and the dialog. The tel field ties status() to the user the
 * test logged in, so it must be set before status() runs. The last tests cover the splash wait and
 * config handling, the EduView slider steps and the received-amount sum on the withdrawal screen.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.widget.EduView;
import loan.kmmob.com.loan2.until.Config;

import static loan.kmmob.com.loan2.Backend.admin;
import static loan.kmmob.com.loan2.Backend.login;
import static loan.kmmob.com.loan2.ui.HomeJobsTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    /**
     * A fresh Screens per test, since JUnit builds a new instance of the class for every test
     * method; it tracks activities, taps, toasts and the intents sent outside the app.
     */
    Screens screens = new Screens();
    /**
     * Phone number of the logged-in user; status() sends it to the back office, so each test
     * assigns it inside its login call.
     */
    String tel;

    @Before
    public void setUp() {
        Backend.url();
    }

    @After
    public void tearDown() {
        // Logging out after every test keeps the UserDao singleton from carrying one test's user
        // into the next.
        UserDao.getInstance().loginOut();
    }

    /** The back office sets the result; the user is fetched again and the home tab shown anew. */
    void status(int result) throws Exception {
        admin("{\"tel\":\"" + tel + "\",\"result\":" + result + "}");
        UserDao.getInstance().fresh(null);
        // The refetch is awaited by polling the cached user, because the tab reads that user and
        // would otherwise draw the old status.
        assertTrue(screens.until(() -> UserDao.getInstance().getUserData().getResult() == result));
        // Switching to the profile tab and back makes the home tab draw again from the refetched
        // user; without it the card keeps its previous text.
        screens.tap("我的");
        screens.tap("借款");
    }

    void shows(String home, String dialog) {
        // The whole screen text is the failure message, so a mismatch prints what was actually
        // shown.
        assertTrue(screens.text(), screens.text().contains(home));
        screens.tap("bt_start");
        // startsWith rather than contains: the dialog's title must be the first thing in the
        // screen text, which a card holding the same words would not satisfy.
        assertTrue(screens.text(), screens.text().startsWith(dialog));
    }

    @Test
    public void statusFillReviewRefill() throws Exception {
        // The assignment inside the call sets tel for the later status() calls; at status 0 the
        // card still reports no credit even though credit is 3000.
        login(screens, tel = "13900005003", "\"result\":0,\"credit_money\":3000");
        openMain(screens);
        Activity main = screens.top();
        assertTrue(screens.text().contains("<暂无额度 / 点击开通获取额度> | (点击开户)"));
        // At status 0 bt_start leaves MainActivity for another screen, and finishing that screen
        // returns to main before the status changes.
        screens.tap("bt_start");
        assertTrue(screens.until(() -> screens.top() != main));
        screens.top().finish();
        status(110);
        shows("<￥3000 / 审核中，请等待结果> | (审核中)", "审核中 | 您的贷款申请已经提交");
        screens.tap("知道了");
        // Status 310 shows a refill dialog with cancel and confirm, and confirming leaves main
        // again just as the first fill did.
        status(310);
        shows("<￥3000 / 资料未通过，请重填> | (重新填写)", "审核失败 | 您的资料审核未通过，请重新填写。 | (取消) | (确定)");
        screens.tap("确定");
        assertTrue(screens.until(() -> screens.top() != main));
    }

    @Test
    public void statusExpiredBillsRefusedOther() throws Exception {
        // The starting status 510 already shows on opening main, so no status() call comes first.
        login(screens, tel = "13900005004", "\"result\":510,\"credit_money\":2000");
        openMain(screens);
        shows("<￥2000 / 资料已过期，请重填> | (重新填写)", "资料过期 | ");
        screens.tap("知道了");
        // The two codes 241 and 243 both give the unfinished-bill card and the bill reminder.
        for (int bill : new int[]{241, 243}) {
            status(bill);
            shows("<￥2000 / 存在未完成的账单> | (还款中)", "账单提醒 | ");
            screens.tap("知道了");
        }
        status(410);
        shows("<￥2000 / 申请被拒绝，请勿提交> | (申请被拒绝)", "审核失败 | 您的资料不符合我们的审核标准");
        screens.tap("知道了");
        // An unlisted code such as 999 gets the abnormal-status card, and dismissing its dialog
        // sends a chat intent outside the app.
        status(999);
        shows("<￥2000 / 资料状态异常> | (联系客服)", "系统提示 | 您的资料状态异常");
        screens.tap("知道了");
        // Index 0 works because nothing earlier in this test sent an intent outside the app.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800100200", screens.outside.get(0).getDataString());
    }

    @Test
    public void statusCreditApprovedUpload() throws Exception {
        // Status 100 with zero credit shows the withdrawal card with no amount.
        login(screens, tel = "13900005005", "\"result\":100,\"credit_money\":0");
        openMain(screens);
        assertTrue(screens.text().contains("<暂无额度 / 点击开始提现> | (点击提现)"));
        // cw_type is read when the approved dialog opens, so setting it before each status(210)
        // picks the dialog: 1 opens a chat with service, 2 offers to copy the id, 0 only shows it.
        ConfigDao.getInstance().getConfigs().setCw_type("1");
        status(210);
        shows("<￥0 / 申请审核通过> | (联系客服)", "审核成功 | 您的申请已通过审核，请联系客服。 | (确定)");
        screens.tap("确定");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=lender-service", screens.outside.get(0).getDataString());
        ConfigDao.getInstance().getConfigs().setCw_type("2");
        status(210);
        shows("申请审核通过", "系统提示 | 您的贷款申请已经审核通过，请联系微信号 lender-service 进行放款。 | (点击复制微信号)");
        screens.tap("点击复制微信号");
        assertEquals("复制成功", screens.toast());
        ConfigDao.getInstance().getConfigs().setCw_type("0");
        status(210);
        shows("申请审核通过", "系统提示 | lender-service | (知道了)");
        screens.tap("知道了");
        // is_uploading matters only while status() redraws the tab; it is cleared before the
        // assert because the drawn card already holds the apply button, and the shared config must
        // not keep the flag.
        ConfigDao.getInstance().getConfigs().setIs_uploading(1);
        status(210);
        ConfigDao.getInstance().getConfigs().setIs_uploading(0);
        assertTrue(screens.text().contains("<￥0 / 申请审核通过> | (点击申请)"));
    }

    /** Main opens no sooner than 1 s after the splash starts, at once after that; cdn only when set; other codes toast. */
    @Test
    public void splashWait() {
        // The three static addresses are saved so that the finally block can put them back for
        // later tests.
        String config = Config.SYSTEM_CONFIG, articles = Config.NET_ARTICLE, cdn = Config.CDN;
        // Config and article requests go to an address that fails, so only the hand-made netDone
        // calls below decide what the splash does.
        Config.SYSTEM_CONFIG = Config.NET_ARTICLE = "http://127.0.0.1:1/x";
        try {
            long start = System.currentTimeMillis();
            SplashActivity splash = (SplashActivity) screens.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            // A failure code shows the summary as a toast and opens nothing.
            splash.netDone("getconfig", "配置有误", "failure_config_exception", null);
            assertEquals("配置有误", screens.toast());
            // An empty cdn in the reply leaves Config.CDN untouched; the second run sets a
            // non-empty one, which replaces it.
            ConfigDao.getInstance().getConfigs().setCdn("");
            Config.CDN = "http://127.0.0.1:1/old/";
            splash.netDone("getconfig", "", "success", null);
            assertEquals("http://127.0.0.1:1/old/", Config.CDN);
            assertTrue(screens.until(() -> screens.top() instanceof MainActivity));
            // The splash holds main back until at least 1000 ms after it started, even though the
            // reply came earlier.
            assertTrue(System.currentTimeMillis() - start >= 1000);
            Activity main = screens.top();
            splash = (SplashActivity) screens.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            // After 1200 ms the minimum wait has passed, so a success reply opens main with no
            // further delay, and run(0) is enough.
            screens.run(1200);
            ConfigDao.getInstance().getConfigs().setCdn("http://127.0.0.1:1/new/");
            splash.netDone("getconfig", "", "success", null);
            screens.run(0);
            // The second splash opens a new MainActivity, not the one from the first run.
            assertTrue(screens.top() instanceof MainActivity && screens.top() != main);
            assertEquals("http://127.0.0.1:1/new/", Config.CDN);
        } finally {
            Config.SYSTEM_CONFIG = config;
            Config.NET_ARTICLE = articles;
            Config.CDN = cdn;
            // getConfig(null) fetches the server config again so the cdn set here does not reach
            // later tests.
            ConfigDao.getInstance().getConfig(null);
        }
    }

    /** Steps of 100 up to the credit: progress p is (p + 1) * down; the slider starts at the top step. */
    @Test
    public void eduViewSteps() {
        EduView edu = new EduView(Robolectric.buildActivity(Activity.class).setup().get());
        // Worked example: credit 3000 with step 100 gives 3000 / 100 - 1 = 29 as the bar's max,
        // and the top step (29 + 1) * 100 = 3000 starts selected.
        edu.setUpDown(3000, 100);
        SeekBar bar = edu.findViewById(R.id.sb_jd);
        assertEquals(29, bar.getMax());
        assertEquals(29, bar.getProgress());
        assertEquals(3000, edu.getCount());
        List<Integer> told = new ArrayList<>();
        edu.setOnChangeCount(told::add);
        bar.setProgress(0);
        // Each progress change reaches the listener: progress 0 reports (0 + 1) * 100 = 100,
        // progress 9 reports 1000.
        bar.setProgress(9);
        assertEquals(Arrays.asList(100, 1000), told);
        assertEquals(1000, edu.getCount());
        assertEquals("1000", ((TextView) edu.findViewById(R.id.tv_edu)).getText().toString());
        // 5200 / 500 is 10 in integer division, so the max is 9; setUpDown moves to the top step
        // and reports (9 + 1) * 500 = 5000, below the 5200 credit that tv_up shows.
        edu.setUpDown(5200, 500);
        assertEquals(9, bar.getMax());
        bar.setProgress(0);
        // Progress 0 then reports 500.
        assertEquals(Arrays.asList(100, 1000, 5000, 500), told);
        assertEquals("5200", ((TextView) edu.findViewById(R.id.tv_up)).getText().toString());
    }

    /** Received amount = amount * (1 - rate - serverRate - withdrawRate) of the picked term; no terms closes the screen. */
    @Test
    public void getMoneyFeeSum() throws Exception {
        login(screens, "13900005006", "\"result\":100,\"credit_money\":5000");
        // With the cached terms emptied, the screen toasts an error and closes itself within 100
        // ms.
        GetMoneyDao.getInstance().getGetMoneyConfig().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMoneyActivity.class);
        screens.launch(intent);
        assertEquals("出现错误，请重试", screens.toast());
        screens.run(100);
        assertTrue(screens.top() == null);
        // Refetching restores the three terms before the screen is opened again.
        GetMoneyDao.getInstance().getConfig(null);
        assertTrue(screens.until(() -> GetMoneyDao.getInstance().getGetMoneyConfig().size() == 3));
        screens.launch(intent);
        // Traced from the amounts: 5000 at the first term gives 4800, so that term's three rates
        // add up to 0.04; at 21 days 4600 means 0.08.
        assertEquals("4800", fee());
        screens.tap("21天");
        assertEquals("4600", fee());
        ((SeekBar) screens.find("sb_jd")).setProgress(0);
        // Progress 0 is 100, and 100 * (1 - 0.08) = 92; at 14 days 94 means 0.06.
        assertEquals("92", fee());
        screens.tap("14天");
        assertEquals("94", fee());
        ((SeekBar) screens.find("sb_jd")).setProgress(24);
        // Progress 24 is (24 + 1) * 100 = 2500, and 2500 * (1 - 0.06) = 2350.
        assertEquals("2350", fee());
    }

    /**
     * Reads the received amount the screen shows.
     */
    String fee() {
        return ((TextView) screens.find("tv_moneycount")).getText().toString();
    }
}
