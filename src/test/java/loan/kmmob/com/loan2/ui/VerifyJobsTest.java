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
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.widget.X5WebView;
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
        assertTrue(s.until(() -> LenderServer.lastSms(tel) != null));
        s.type("et_yzm", LenderServer.lastSms(tel));
        s.type("et_pwd", "secret1");
        s.type("et_repwd", "secret1");
        s.tap("bt_regist");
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

    String post(String path, String json) throws IOException {
        return http.newCall(new Request.Builder().url(Backend.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
    }

    /** An installed Alipay: the step screens then hand their page to alipays://. */
    void alipay() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName c = new ComponentName("com.example.alipay", "com.example.alipay.Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("alipays");
        pm.addIntentFilterForActivity(c, f);
    }

    /** Opens the provider page that went to Alipay and comes back through the app link it offers. */
    void comeBack(String passed) throws IOException {
        Intent out = s.outside.remove(s.outside.size() - 1);
        assertEquals("alipays", out.getData().getScheme());
        String page = http.newCall(new Request.Builder().url(out.getData().getQueryParameter("url")).build()).execute().body().string();
        Matcher m = Pattern.compile("href=\"(kmnative:[^\"]*passed=)1\"").matcher(page);
        assertTrue(m.find());
        s.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(m.group(1).replace("&amp;", "&") + passed)));
        s.run(500);
    }

    /** The operator page's form, submitted with this password: the web view is asked to load its result address. */
    void submitOperator(String tel, String password) throws IOException {
        android.webkit.WebView web = (android.webkit.WebView) ((X5WebView) s.find("mw_web")).getView();
        String page = http.newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
        Matcher m = Pattern.compile("name=\"mobile_id\" value=\"(\\d+)\"").matcher(page);
        assertTrue(m.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appscheme://app.host.example/mobile?mobile_id=" + m.group(1) + "&tel=" + tel + "&password=" + password);
        s.run(500);
    }

    @Test
    public void everyStepInTurnThenCommitPutsTheUserUnderReview() throws IOException {
        user("13900006001");
        alipay();
        s.tap("bt_start");
        assertTrue(on(InfoActivity.class));
        assertTrue(s.text().contains("1 | 个人信息 | 2 | 联系人 | 3 | 人脸识别 | 4 | 芝麻信用 | 5 | 淘宝认证 | 6 | 运营商"));
        s.tap("bt_next");
        assertEquals("请完善信息", s.toast());
        s.type("et_name", "张三");
        s.type("et_idcard", "110101199001011234");
        s.type("et_address", "北京市朝阳区");
        s.tap("bt_next");
        assertTrue(on(ContactActivity.class));
        assertTrue(s.text().contains("✓ | 个人信息 | 2 | 联系人"));
        for (String[] f : new String[][]{{"et_relation1", "父亲"}, {"et_name1", "张一"}, {"et_tel1", "13900006091"},
                {"et_relation2", "母亲"}, {"et_name2", "李二"}, {"et_tel2", "13900006092"}}) s.type(f[0], f[1]);
        s.tap("bt_next");
        assertTrue(on(FaceActivity.class));
        s.run(500);
        comeBack("1");
        assertTrue(on(ZmxyActivity.class));
        s.run(500);
        comeBack("1");
        assertTrue(on(com.pellavio.credit.sdk.PellavioCreditAct.class));
        s.tap("确认");
        assertTrue(on(MobileActivity.class));
        s.run(500);
        submitOperator("13900006001", LenderServer.lastSms("13900006001"));
        assertTrue(on(CommitActivity.class));
        s.tap("bt_commit");
        assertTrue(on(MainActivity.class));
        assertTrue(s.until(() -> s.text().contains("审核中，请等待结果")));
        assertEquals(110, UserDao.getInstance().getUserData().getResult());
    }
}
