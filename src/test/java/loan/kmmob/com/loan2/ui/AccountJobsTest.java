/*
 * Runs the account jobs through the real screens against the Backend server: registering, logging
 * in, resetting the password, logging out, and the server's account-wide answers. register is the
 * shared first step, and each test uses its own phone number. SMS codes are read from
 * LenderServer.lastSms, and admin changes the server's account state during a test. The After
 * method logs out, because the login lives on in the shared UserDao.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Application;
import android.content.Intent;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.SendCode;
import com.bralavo.altsdk.tools.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.until.Config;
import server.LenderServer;

import static loan.kmmob.com.loan2.Backend.admin;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String PWD = "secret1";
    final Screens screens = new Screens();
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        if (UserDao.getInstance().isLogin()) UserDao.getInstance().loginOut();
    }

    boolean toast(String text) {
        // True once a new toast equal to text appears within 10 s; a different toast seen on the
        // way is consumed and skipped.
        return screens.until(() -> text.equals(screens.toast()));
    }

    void sms(String tel) {
        screens.tap("获取验证码");
        assertTrue(toast("获取成功"));
        // While the countdown runs, the text shows "(N)s后再获取" and the ll_tip container stops
        // taking clicks.
        assertTrue(screens.text().matches(".*\\(\\d+\\)s后再获取.*"));
        assertFalse(screens.find("ll_tip").isClickable());
    }

    /** The register job from the login screen; the other jobs start from it too. */
    void register(String tel) {
        screens.launch(new Intent(app, LoginActivity.class));
        screens.tap("bt_regist");
        screens.type("et_name", tel);
        sms(tel);
        screens.type("et_pwd", PWD);
        screens.type("et_repwd", PWD);
        // A wrong code first: the server refuses it and the registration screen stays.
        screens.type("et_yzm", "0");
        screens.tap("bt_regist");
        assertTrue(toast("验证码错误或已过期"));
        assertTrue(screens.top() instanceof RegistActivity);
        assertNotNull(UserDao.getInstance().getUserData());
        // Then the code the server actually sent to this number.
        screens.type("et_yzm", LenderServer.lastSms(tel));
        screens.tap("bt_regist");
        assertTrue(toast("注册成功"));
        // Success closes both the registration screen and the login screen under it, leaving no
        // screen.
        assertNull(screens.top());
    }

    void login(String tel, String pwd) {
        UserDao.getInstance().login(null, tel, pwd);
        assertTrue(screens.until(() -> UserDao.getInstance().isLogin()));
    }

    @Test
    public void register() {
        register("13900004001");
    }

    @Test
    public void logIn() {
        String tel = "13900004002";
        register(tel);
        // Clearing the YzDao singleton means the later check shows the steps were fetched by this
        // login.
        YzDao.yzDao = null;
        screens.launch(new Intent(app, LoginActivity.class));
        screens.type("et_name", tel);
        screens.type("et_pwd", "wrong12");
        screens.tap("bt_login");
        assertTrue(toast("手机号或密码错误"));
        assertTrue(screens.top() instanceof LoginActivity);
        screens.type("et_pwd", PWD);
        screens.tap("bt_login");
        assertTrue(toast("登入成功"));
        assertTrue(screens.until(() -> screens.top() instanceof MainActivity
                && !YzDao.getInstance().getYzConfig().isEmpty()));
        String token = UserDao.getInstance().getUserData().getToken();
        // After login, the JPush alias, the stored preferences, a freshly made UserDao and the
        // X-Token header of a new request all carry the new account.
        assertEquals(Tools.getM5(tel), JPushInterface.getAlias());
        assertTrue(app.getSharedPreferences(Config.SP_NAME, 0).getString(UserDao.SP_USERDATA, "").contains(token));
        // A new UserDao reads the token back from preferences.
        assertEquals(token, new UserDao().getUserData().getToken());
        assertEquals(token, AltRequest.altGetRequest(Config.USER_FRESH, null).header("X-Token"));
    }

    @Test
    public void resetPassword() {
        String tel = "13900004003";
        register(tel);
        screens.launch(new Intent(app, LoginActivity.class));
        screens.tap("bt_forget");
        screens.type("et_num", tel);
        sms(tel);
        screens.type("et_newcode", "newpwd1");
        screens.type("et_recode", "newpwd1");
        screens.type("et_yzm", "0");
        screens.tap("bt_ok");
        assertTrue(toast("验证码错误或已过期"));
        assertTrue(screens.top() instanceof CzCodeActivity);
        screens.type("et_yzm", LenderServer.lastSms(tel));
        screens.tap("bt_ok");
        assertTrue(toast("修改成功"));
        assertNull(screens.top());
        login(tel, "newpwd1");
    }

    @Test
    public void logOutInSettings() {
        String tel = "13900004004";
        register(tel);
        login(tel, PWD);
        screens.launch(new Intent(app, MainActivity.class));
        screens.tap("我的");
        screens.tap("bt_setting");
        screens.tap("bt_loginout");
        assertTrue(screens.top() instanceof MainActivity);
        assertFalse(UserDao.getInstance().isLogin());
        // The main screen stays, now logged out, and settings no longer offer bt_loginout.
        assertTrue(screens.text().contains("未登陆"));
        screens.tap("bt_setting");
        assertNull(screens.find("bt_loginout"));
    }

    @Test
    public void serverWideCodes() throws Exception {
        String tel = "13900004005";
        register(tel);
        login(tel, PWD);
        // A second login for the same number from outside the app, signed like the app's own
        // requests, makes the app's session count as logged in elsewhere.
        SendCode elsewhere = new SendCode();
        elsewhere.dataPut("tel", tel);
        elsewhere.dataPut("pwd", PWD);
        elsewhere.setSign(elsewhere.data);
        AltRequest.getCall(Config.USER_LOGIN, elsewhere).execute().close();
        screens.launch(new Intent(app, MainActivity.class));
        // Opening the main screen lets its requests meet that answer: a toast, a logout and the
        // login screen.
        assertTrue(toast("检测到该账户异地登陆"));
        assertTrue(screens.until(() -> screens.top() instanceof LoginActivity));
        assertFalse(UserDao.getInstance().isLogin());
        // bt_close leaves the login screen and the main screen shows again.
        screens.tap("bt_close");
        assertTrue(screens.top() instanceof MainActivity);

        // A blocked account is refused at login, with no progress text left behind.
        admin("{\"tel\":\"" + tel + "\",\"blocked\":true}");
        screens.launch(new Intent(app, LoginActivity.class));
        screens.type("et_name", tel);
        screens.type("et_pwd", PWD);
        screens.tap("bt_login");
        assertTrue(toast("检测到该账户已被封锁"));
        assertTrue(screens.top() instanceof LoginActivity);
        assertFalse(screens.text().contains("正在登入"));
        admin("{\"tel\":\"" + tel + "\",\"blocked\":false}");
    }

}
