/*
 * Walks the verification steps as a new user would. user() registers and logs in through the
 * screens with the SMS code the test server recorded, and each test then goes through the steps or
 * opens one directly. Steps that leave the app are finished by hand: comeBack() fetches the page
 * handed to the outside app and launches the link it holds back into the app, and submitOperator()
 * reads the operator page and feeds its result address to the web view's client. post() reaches
 * the server without the app, for back-office changes.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.widget.X5WebView;
import loan.kmmob.com.loan2.until.Config;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.LenderServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {
    final Screens s = new Screens();
    final OkHttpClient http = new OkHttpClient();
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        // Logs out only when a user is logged in; the 300 ms run lets the work the logout starts
        // finish before the next test.
        if (UserDao.getInstance().isLogin()) UserDao.getInstance().loginOut();
        s.run(300);
    }

    /** From the app's start: registers and logs in tel, and ends on the home tab. */
    void user(String tel) {
        s.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(s.until(() -> s.top() instanceof MainActivity));
        s.tap("我的");
        s.tap("tv_account");
        s.tap("bt_regist");
        s.type("et_name", tel);
        s.tap("获取验证码");
        // Waits until the server has recorded an SMS code for tel, which is then typed as the
        // code.
        assertTrue(s.until(() -> LenderServer.lastSms(tel) != null));
        s.type("et_yzm", LenderServer.lastSms(tel));
        s.type("et_pwd", "secret1");
        s.type("et_repwd", "secret1");
        s.tap("bt_regist");
        // Registering returns to MainActivity, and the user then logs in with the same password.
        assertTrue(s.until(() -> s.top() instanceof MainActivity));
        s.tap("tv_account");
        s.type("et_name", tel);
        s.type("et_pwd", "secret1");
        s.tap("bt_login");
        assertTrue(s.until(() -> s.top() instanceof MainActivity && UserDao.getInstance().isLogin()));
        s.tap("借款");
    }

    boolean on(Class<?> screen) {
        return s.until(() -> screen.isInstance(s.top()));
    }

    /**
     * A blocking call straight to Config.BASE_URL that returns the response body as text.
     */
    String post(String path, String json) throws IOException {
        return http.newCall(new Request.Builder().url(Config.BASE_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
    }

    /** An installed Alipay: the step screens then hand their page to alipays://. */
    void alipay() {
        // Registers an activity for VIEW intents with the alipays scheme, so the step screens find
        // a handler and send their intent out.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName c = new ComponentName("com.example.alipay", "com.example.alipay.Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("alipays");
        pm.addIntentFilterForActivity(c, f);
    }

    /** Opens the provider page that went to Alipay, agrees, and comes back through the app link it gives. */
    void comeBack() throws IOException {
        assertTrue(s.until(() -> !s.outside.isEmpty()));
        // The intent is removed so that a later comeBack waits for a new one instead of reusing
        // it.
        Intent out = s.outside.remove(s.outside.size() - 1);
        assertEquals("alipays", out.getData().getScheme());
        // The page address travels in the url query parameter of the handed-out URI.
        String page = http.newCall(new Request.Builder().url(out.getData().getQueryParameter("url")).build()).execute().body().string();
        // The pattern takes the kmnative link that reports success with passed=1.
        Matcher m = Pattern.compile("href=\"(kmnative:[^\"]*passed=1)\"").matcher(page);
        assertTrue(m.find());
        // The link comes from HTML, so &amp; is turned back into & before it is launched.
        s.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(m.group(1).replace("&amp;", "&"))));
        s.run(500);
    }

    /** The operator page's form, submitted with this password: the web view is asked to load its result address. */
    void submitOperator(String tel, String password) throws IOException {
        android.webkit.WebView web = web();
        assertTrue(s.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        // The page the web view was asked to load is fetched separately, since the shadow web view
        // loads nothing itself.
        String page = http.newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
        Matcher m = Pattern.compile("name=\"mobile_id\" value=\"(\\d+)\"").matcher(page);
        assertTrue(m.find());
        // The result address goes to the client's shouldOverrideUrlLoading, where the app sees the
        // page's navigation; mobile_id ties it to the page just fetched.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appscheme://app.host.example/mobile?mobile_id=" + m.group(1) + "&tel=" + tel + "&password=" + password);
        s.run(500);
    }

    android.webkit.WebView web() {
        // X5WebView wraps the platform WebView that getView returns.
        return (android.webkit.WebView) ((X5WebView) s.find("mw_web")).getView();
    }

    @Test
    public void everyStepInTurnThenCommitPutsTheUserUnderReview() throws IOException {
        user("13900006001");
        alipay();
        s.tap("bt_start");
        assertTrue(on(InfoActivity.class));
        // The header lists all six steps, and an empty first form is refused with a toast.
        assertTrue(s.text().contains("1 | 个人信息 | 2 | 联系人 | 3 | 人脸识别 | 4 | 芝麻信用 | 5 | 淘宝认证 | 6 | 运营商"));
        s.tap("bt_next");
        assertEquals("请完善信息", s.toast());
        s.type("et_name", "张三");
        s.type("et_idcard", "110101199001011234");
        s.type("et_address", "北京市朝阳区");
        s.tap("bt_next");
        assertTrue(on(ContactActivity.class));
        // A tick replaces the number of the finished step.
        assertTrue(s.text().contains("✓ | 个人信息 | 2 | 联系人"));
        for (String[] f : new String[][]{{"et_relation1", "父亲"}, {"et_name1", "张一"}, {"et_tel1", "13900006091"},
                {"et_relation2", "母亲"}, {"et_name2", "李二"}, {"et_tel2", "13900006092"}}) s.type(f[0], f[1]);
        s.tap("bt_next");
        assertTrue(on(FaceActivity.class));
        comeBack();
        assertTrue(on(ZmxyActivity.class));
        comeBack();
        // The fifth step opens the credit SDK's screen, where 确认 accepts.
        assertTrue(on(com.pellavio.credit.sdk.PellavioCreditAct.class));
        s.tap("确认");
        assertTrue(on(MobileActivity.class));
        // The password given is the last SMS code the server sent to that number.
        submitOperator("13900006001", LenderServer.lastSms("13900006001"));
        assertTrue(on(CommitActivity.class));
        s.tap("bt_commit");
        assertTrue(on(MainActivity.class));
        assertTrue(s.until(() -> s.text().contains("审核中，请等待结果")));
        // Committing puts the user at status 110, under review.
        assertEquals(110, UserDao.getInstance().getUserData().getResult());
    }

    @Test
    public void rejectedDataReopensTheFirstStepWithItsReason() throws IOException {
        user("13900006002");
        s.tap("bt_start");
        assertTrue(on(InfoActivity.class));
        // No reason view appears until the data is rejected.
        assertNull(s.find("tv_reason"));
        s.type("et_name", "张三");
        s.type("et_idcard", "110101199001011234");
        s.type("et_address", "北京市朝阳区");
        s.tap("bt_next");
        assertTrue(on(ContactActivity.class));
        // The back office rejects the user with a reason while the user is on the contact step.
        post("/admin/user", "{\"tel\":\"13900006002\",\"result\":310,\"reason\":\"身份证号不符\"}");
        s.back();
        assertTrue(s.until(() -> s.text().contains("资料未通过，请重填")));
        // The refill button opens a dialog, and confirming it reopens the first step showing the
        // reason.
        s.tap("重新填写");
        s.tap("确定");
        assertTrue(on(InfoActivity.class));
        assertTrue(s.text().contains("身份证号不符"));
    }

    @Test
    public void faceOffersTheDownloadAndRefusesABadReturn() {
        user("13900006003");
        // No alipays handler is registered here, so the face step offers a download, and 好的 opens
        // a web page outside.
        s.launch(new Intent(app, FaceActivity.class));
        assertTrue(s.until(() -> s.text().contains("是否下载并安装支付宝完成认证?")));
        s.tap("好的");
        assertEquals("https://m.alipay.com", s.outside.get(s.outside.size() - 1).getDataString());
        // An intent with an unknown action and no data is refused with 授权失败.
        s.launch(new Intent("x", null, app, FaceActivity.class));
        assertTrue(s.until(() -> "授权失败".equals(s.toast())));
        // A passed=1 link whose ids this user never received gives 认证结果无效 and keeps the step open.
        s.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("kmnative://face?face_id=1&biz_no=x&passed=1")));
        assertTrue(s.until(() -> "认证结果无效".equals(s.toast())));
        assertTrue(s.top() instanceof FaceActivity);
    }

    @Test
    public void taobaoCancelledStaysOnTheStep() {
        user("13900006004");
        s.launch(new Intent(app, XYTaoBaoActivity.class));
        assertTrue(on(com.pellavio.credit.sdk.PellavioCreditAct.class));
        // Cancelling in the SDK screen toasts and stays on the step, whose header is still shown.
        s.tap("取消");
        assertEquals("用户取消验证", s.toast());
        assertTrue(s.top() instanceof XYTaoBaoActivity);
        assertTrue(s.text().contains("1 | 个人信息"));
    }

    @Test
    public void operatorWrongPasswordReloadsThePageAndPullAsksAgain() throws IOException {
        user("13900006005");
        s.launch(new Intent(app, MobileActivity.class));
        android.webkit.WebView web = web();
        assertTrue(s.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        String first = shadowOf(web).getLastLoadedUrl();
        // With a wrong password the page is loaded again at a new address.
        submitOperator("13900006005", "000000x");
        assertTrue(s.until(() -> "运营商服务密码错误".equals(s.toast())));
        assertTrue(s.until(() -> !first.equals(shadowOf(web).getLastLoadedUrl())));
        String second = shadowOf(web).getLastLoadedUrl();
        // Pulling to refresh loads the page once more.
        s.pull("sr_fresh");
        assertTrue(s.until(() -> !second.equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(s.top() instanceof MobileActivity);
        // A result that comes when the step list has no operator step any more.
        YzDao.getInstance().getYzConfig().clear();
        // With no operator step left in the cached list, the same result is refused as the wrong
        // type.
        submitOperator("13900006005", "000000x");
        assertTrue(s.until(() -> "认证类型不符".equals(s.toast())));
    }

    @Test
    public void uploadModeFormSendsEveryField() {
        user("13900006006");
        // The flag lives on the shared config, so the finally block has to clear it.
        ConfigDao.getInstance().getConfigs().setIs_uploading(1);
        try {
            s.tap("我的");
            s.tap("借款");
            // In upload mode the home button and the first form differ from the normal steps.
            s.tap("点击申请");
            assertTrue(on(InfoActivityF.class));
            s.tap("bt_f_next");
            assertEquals("请完善信息", s.toast());
            s.type("et_f_name", "张三");
            s.type("et_f_tel", "13900006096");
            s.type("et_f_qu_address", "北京市");
            s.type("et_f_remark", "无");
            for (String f : new String[]{"tv_f_time", "tv_f_number", "tv_f_goods"}) {
                s.tap(f);
                ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                // Each picker dialog is answered by clicking the item at position 1, which gives
                // 14天, 2 and 电脑 below.
                list.performItemClick(null, 1, 1);
                // The 200 ms lets the dialog close and the field update before the next picker.
                s.run(200);
            }
            assertTrue(s.text().contains("14天 | 2 | 电脑"));
            s.tap("bt_f_next");
            assertTrue(on(ContactActivity.class));
        } finally {
            ConfigDao.getInstance().getConfigs().setIs_uploading(0);
        }
    }

    @Test
    public void overviewShowsEachStepAndOpensTheNext() {
        user("13900006007");
        s.tap("我的");
        s.tap("bt_edit");
        assertTrue(on(YZAllActivity.class));
        // At first the overview lists every step as not verified and offers to start.
        assertTrue(s.until(() -> s.text().contains("个人信息 | 未认证 | 联系人 | 未认证")));
        assertTrue(s.text().contains("运营商 | 未认证 | (开始认证)"));
        s.tap("bt_commit");
        assertTrue(on(InfoActivity.class));
        s.type("et_name", "张三");
        s.type("et_idcard", "110101199001011234");
        s.type("et_address", "北京市朝阳区");
        s.tap("bt_next");
        assertTrue(on(ContactActivity.class));
        // Back from the contact step returns to the profile tab, and the overview then marks
        // personal info as submitted and offers to continue.
        s.back();
        s.tap("bt_edit");
        assertTrue(s.until(() -> s.text().contains("个人信息 | 已提交 | 联系人 | 未认证")));
        assertTrue(s.text().contains("(继续认证)"));
    }
}
