/*
 * Runs the home screen's jobs through Screens against the Backend server: location and refresh on
 * resume, the status block, articles, the update dialog, the contact buttons, applying for money,
 * and web pages. Backend.login sets up a logged-in user with the given fields, and admin changes
 * server data in the middle of a test. openMain brings up MainActivity the way the splash screen
 * leaves it, with the config loaded and the notice dismissed. Intents for other apps collect in
 * screens.outside and are checked in order. tearDown logs out because UserDao is shared.
 */
package loan.kmmob.com.loan2.ui;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.MyApplication;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.ui.widget.X5WebView;

import static loan.kmmob.com.loan2.Backend.admin;
import static loan.kmmob.com.loan2.Backend.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    Screens screens = new Screens();
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.url();
    }

    @After
    public void tearDown() {
        UserDao.getInstance().loginOut();
    }



    /** Opens the main screen with the config loaded, as the splash leaves it. */
    static void openMain(Screens screens) {
        // The config is fetched and awaited before MainActivity opens, as the splash screen would
        // do.
        ConfigDao.getInstance().getConfig(null);
        assertTrue(screens.until(() -> ConfigDao.getInstance().isConfig()));
        screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The notice dialog must be dismissed, since find and tap would otherwise search it first.
        assertTrue(screens.until(() -> screens.find("系统公告") != null));
        screens.tap("知道了");
    }

    /** The first fix lands in myLocation and goes with the user request that resuming sends, with the steps'. */
    @Test
    public void mainLocatesAndRefreshesOnResume() throws Exception {
        // The location is served as the GPS last known location, with the permission granted and
        // the provider switched on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        login(screens, "13900005001", "\"result\":0,\"credit_money\":0");
        // The server changes the account's result after login, so only the refresh on resume can
        // bring "(审核中)".
        admin("{\"tel\":\"13900005001\",\"result\":110}");
        // Cleared so that the assertion shows this run set it.
        MyApplication.myLocation = null;
        // Kept to show that resuming replaced the step list with a new one.
        List<?> steps = YzDao.getInstance().getYzConfig();
        openMain(screens);
        assertArrayEquals(new String[]{"30.5", "114.25"}, MyApplication.myLocation);
        assertTrue(screens.until(() -> screens.text().contains("(审核中)")));
        assertTrue(YzDao.getInstance().getYzConfig() != steps);
    }

    /** Logged out: "点击开户"/"暂无额度", the button opens login. */
    @Test
    public void homeStatusLoggedOut() {
        openMain(screens);
        assertTrue(screens.text().contains("<暂无额度 / 点击开通获取额度> | (点击开户)"));
        screens.tap("bt_start");
        assertTrue(screens.top() instanceof LoginActivity);
    }

    /** Empty cache: one empty row; a pull shows the server's articles; a tap opens the detail page. */
    @Test
    public void homeArticlesRefreshAndOpen() {
        // An empty article cache shows the no-data row until a pull fetches the server's list.
        ArticleDao.getInstance().getArticle().clear();
        openMain(screens);
        assertTrue(screens.text().contains("暂无数据"));
        screens.pull("sf_fresh");
        assertTrue(screens.until(() -> screens.text().contains("借款费用说明")));
        assertFalse(screens.text().contains("暂无数据"));
        screens.tap("借款费用说明");
        assertTrue(screens.top() instanceof WebActivity);
        // The detail URL carries the article id, the app id and the user token.
        assertTrue(screens.top().getIntent().getStringExtra("url").startsWith(Backend.url()
                + "/user/app/article/detail?id=1&app_id=YOUR_APP_ID&token="));
    }

    /** A newer version: the update dialog's button opens the download url; no notice stays silent. */
    @Test
    public void updateDialogWithoutNotice() throws Exception {
        // Sets the version name the app reads for itself, so the server's version counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.0";
        // With the server's notice removed, only the update dialog appears; the finally block
        // restores the notice from the stub file whether or not the wait succeeds.
        admin("{\"notice\":null}");
        try {
            screens.launch(new Intent(app, MainActivity.class));
            assertTrue(screens.until(() -> screens.text().startsWith("系统提示 | 检测到新版本")));
            // Extra time, so a late notice dialog would still show up before the checks.
            screens.run(500);
        } finally {
            admin("{\"notice\":" + new String(Files.readAllBytes(Paths.get("stubs/server/data/notice.json")), "UTF-8") + "}");
        }
        screens.tap("立即更新");
        // The update button sends a view intent for the download path outside the app, and no
        // dialog remains.
        assertEquals(Backend.url() + "/pub/download", screens.outside.get(0).getData().toString());
        assertFalse(screens.text().contains("系统"));
    }

    /** bt_tx by kf_type, bt_zx after CALL_PHONE (fetching the config first when missing), bt_tie. */
    @Test
    public void contactButtons() {
        openMain(screens);
        // kf_type picks what bt_tx does: 1 opens QQ outside the app, 2 shows a dialog with a copy
        // button, and 3 shows a dialog with the number.
        ConfigDao.getInstance().getConfigs().setKf_type("1");
        screens.tap("bt_tx");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800100200", screens.outside.get(0).getDataString());
        ConfigDao.getInstance().getConfigs().setKf_type("2");
        screens.tap("bt_tx");
        screens.tap("点击复制微信号");
        assertEquals("复制成功", screens.toast());
        assertEquals("800100200", ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getText().toString());
        ConfigDao.getInstance().getConfigs().setKf_type("3");
        screens.tap("bt_tx");
        assertTrue(screens.text().startsWith("系统提示 | 800100200 | (知道了)"));
        screens.tap("知道了");
        // is_uploading set to 1 makes bt_tx use a different QQ number.
        ConfigDao.getInstance().getConfigs().setIs_uploading(1);
        screens.tap("bt_tx");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", screens.outside.get(1).getDataString());
        screens.tap("bt_zx");
        // Without CALL_PHONE the tap asks for the permission, and Screens records the request as
        // an outside intent because no app screen handles it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", screens.outside.get(2).getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With tel_400 and default_qq cleared, the tap only fetches the config again, so nothing
        // new goes outside; once the config is back, the next tap places the call.
        ConfigDao.getInstance().getConfigs().setTel_400(null);
        ConfigDao.getInstance().getConfigs().setDefault_qq(null);
        screens.tap("bt_zx");
        assertEquals(3, screens.outside.size());
        assertTrue(screens.until(() -> ConfigDao.getInstance().isConfig()));
        screens.tap("bt_zx");
        assertEquals("tel:4001000200", screens.outside.get(3).getDataString());
        assertEquals(Intent.ACTION_CALL, screens.outside.get(3).getAction());
        screens.tap("bt_tie");
        // bt_tie only shows a toast.
        assertEquals("暂未开放", screens.toast());
    }

    /** Result 100: 点击提现 > terms and slider > confirm > 申请成功 and the dialog that closes; a second one is refused. */
    @Test
    public void applyForMoney() throws Exception {
        // A user with result 100 and a credit of 3000.
        login(screens, "13900005002", "\"result\":100,\"credit_money\":3000");
        openMain(screens);
        screens.tap("点击提现");
        assertTrue(screens.until(() -> screens.top() instanceof GetMoneyActivity));
        assertTrue(screens.text().contains("3000 | 100 | 3000 | 借款期限 | 7天 | 14天 | 21天 | 实际到账（元）： | 2880"));
        ((SeekBar) screens.find("sb_jd")).setProgress(9);
        // With the slider set to 9 and 14天 chosen, the shown amount becomes 940.
        screens.tap("14天");
        assertTrue(screens.text().contains("| 940 |"));
        screens.tap("bt_getmoney");
        screens.tap("确定");
        assertTrue(screens.until(() -> "申请成功".equals(screens.toast())));
        // The success dialog closes back to the main screen, and a second application is refused
        // while the first one is open.
        screens.tap("知道了");
        assertTrue(screens.top() instanceof MainActivity);
        screens.tap("点击提现");
        assertTrue(screens.until(() -> screens.top() instanceof GetMoneyActivity));
        screens.tap("bt_getmoney");
        screens.tap("确定");
        assertTrue(screens.until(() -> "您有未完成的借款".equals(screens.toast())));
    }

    /** bt_youhui: a top bar with back over the article list, which refreshes on a pull. */
    @Test
    public void articlesScreen() {
        openMain(screens);
        screens.tap("bt_youhui");
        assertTrue(screens.top() instanceof ArticleActivity);
        // The SwipeRefreshLayout is kept so the test can wait on its spinner, which stops once the
        // list's reply arrives.
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) screens.find("sf_fresh");
        assertTrue(screens.until(() -> !spinner.isRefreshing()));
        assertTrue(screens.text().startsWith("返回 | 优惠活动 | 借款费用说明"));
        screens.pull("sf_fresh");
        assertTrue(screens.until(() -> !spinner.isRefreshing()));
        screens.tap("返回");
        assertTrue(screens.top() instanceof MainActivity);
    }

    /** A url article opens its page in X5WebView under its title; a download goes to ACTION_VIEW; a browser article leaves. */
    @Test
    public void webPage() {
        openMain(screens);
        screens.tap("bt_youhui");
        RecyclerView list = (RecyclerView) screens.find("lv_article");
        assertTrue(screens.until(() -> list.getAdapter().getItemCount() == 5));
        // Row 4 gets a view holder only after it has been scrolled into the layout.
        list.scrollToPosition(4);
        screens.run(100);
        // Row 4 is a download article, so its tap leaves the app with ACTION_VIEW.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        screens.run(100);
        assertEquals("android.intent.action.VIEW " + Backend.url() + "/pub/download",
                screens.outside.get(0).getAction() + " " + screens.outside.get(0).getDataString());
        // Row 3 opens its page in WebActivity, with its title in the top bar.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        screens.run(300);
        assertTrue(screens.text().startsWith("返回 | 新版本下载"));
        // X5WebView's getView gives a platform WebView here, so its shadow reports the loaded URL
        // and the download listener.
        android.webkit.WebView web = (android.webkit.WebView) ((X5WebView) screens.find("mywb")).getView();
        assertEquals(Backend.url() + "/pub/download", shadowOf(web).getLastLoadedUrl());
        // A download started on the page also goes outside the app as a view intent.
        shadowOf(web).getDownloadListener().onDownloadStart(Backend.url() + "/pub/app.apk", "", "", "", 1);
        screens.run(100);
        assertEquals(Backend.url() + "/pub/app.apk", screens.outside.get(1).getDataString());
    }
}
