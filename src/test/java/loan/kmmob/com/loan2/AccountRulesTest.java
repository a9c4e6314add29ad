/*
 * Tests account rules in the app under Robolectric. It checks that the register and login forms
 * stop at their first invalid field, which numbers Validate.isMobile accepts, and how MyNetCall
 * hands each kind of reply to its callbacks. It also checks how UserDao registers, logs in,
 * refreshes and logs out against the test server. Rec stores every callback's value in got, and
 * call waits for a new entry, so replies are checked in the order they were sent.
 */
package loan.kmmob.com.loan2;

import android.app.Application;
import android.content.Intent;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;
import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.dao.OtherDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.LoginActivity;
import loan.kmmob.com.loan2.ui.RegistActivity;
import loan.kmmob.com.loan2.until.Config;
import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import server.LenderServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    final Screens screens = new Screens();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written from callbacks and read by the test thread; a copy-on-write list allows both at
     * once.
     */
    final List<Object> got = new CopyOnWriteArrayList<>();

    @After
    public void logOut() {
        // UserDao's single instance outlives the test, so a login left here would carry into the
        // next test.
        if (UserDao.getInstance().isLogin()) UserDao.getInstance().loginOut();
    }

    /** Fills the form's fields in order, taps the button and gives the toast. */
    String submit(String button, String[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) screens.type(ids[i], values[i]);
        screens.tap(button);
        return screens.toast();
    }

    @Test
    public void formsStopAtTheFirstFault() {
        screens.launch(new Intent(app, RegistActivity.class));
        screens.type("et_name", "1390000400");
        screens.tap("获取验证码");
        assertEquals("请检查手机号是否填写正确", screens.toast());
        // The code button stays clickable after a refused number, so the user can correct it and
        // ask again.
        assertTrue(screens.find("ll_tip").isClickable());
        String[] f = {"et_name", "et_pwd", "et_repwd", "et_yzm"};
        // Each submit fixes the earliest fault and keeps a later one. With a bad number, the short
        // password and the mismatch are not reported.
        assertEquals("手机号不正确", submit("bt_regist", f, "1390000400", "12345", "1", ""));
        assertEquals("密码太短", submit("bt_regist", f, "13900004006", "12345", "1", ""));
        assertEquals("密码不一致", submit("bt_regist", f, "13900004006", "123456", "123465", ""));
        assertEquals("验证码不能为空", submit("bt_regist", f, "13900004006", "123456", "123456", ""));
        assertTrue(screens.top() instanceof RegistActivity);
        // No invalid submit reached the server, so no SMS code was ever made for this number.
        assertNull(LenderServer.lastSms("13900004006"));

        screens.launch(new Intent(app, LoginActivity.class));
        String[] l = {"et_name", "et_pwd"};
        // A leading 2 makes an eleven-digit number invalid, and this check comes before the
        // password's.
        assertEquals("手机号不正确", submit("bt_login", l, "23900004006", "12345"));
        assertEquals("密码太短", submit("bt_login", l, "13900004006", "12345"));
        assertTrue(screens.top() instanceof LoginActivity);
    }

    @Test
    public void isMobile() {
        for (String t : new String[]{"13900004006", "19900004006", "15000000000"}) assertTrue(t, Validate.isMobile(t));
        // Rejected: empty, second digit 2 or 0, a leading 2, ten or twelve digits, a letter, a
        // country prefix and a space.
        for (String t : new String[]{"", "12900004006", "10900004006", "23900004006", "1390000400",
                "139000040066", "1390000400a", "+8613900004006", "139 0000400"}) {
            assertFalse(t, Validate.isMobile(t));
        }
    }

    /**
     * Each callback records what it got: the parsed body, the word "failure", or the HTTP code
     * joined to the raw body, such as "501e".
     */
    class Rec<T> extends MyNetCall<T> {
        @Override
        public void onResponse(int code, T body) {
            got.add(body);
        }

        @Override
        public void onFailure(Call call) {
            got.add("failure");
        }

        @Override
        public void onResponseError(int code, String body) {
            super.onResponseError(code, body);
            got.add(code + body);
        }
    }

    Object call(String url, MyNetCall<?> c) {
        // Notes the count before sending, so the reply is the entry added after it: with 3 entries
        // already in got, the reply is got.get(3).
        int n = got.size();
        AltRequest.getCall(url, new SendCode()).enqueue(c);
        assertTrue(screens.until(() -> got.size() > n));
        return got.get(n);
    }

    @Test
    public void myNetCallHandsEachReplyOn() throws Exception {
        MockWebServer web = new MockWebServer();
        String url = web.url("/x").toString();
        web.enqueue(new MockResponse().setBody("{\"code\":\"success\",\"summary\":\"s\",\"data\":{\"ID\":7,\"token\":\"t\"}}"));
        // The empty braces make an anonymous subclass, whose generic superclass records
        // GetData<UserData> where reflection can read it at runtime.
        GetData<UserData> user = (GetData<UserData>) call(url, new Rec<GetData<UserData>>() {});
        assertEquals("success", user.getCode());
        assertEquals(7, user.getData().getID());
        // A non-success code still arrives through onResponse as parsed data, with its summary.
        web.enqueue(new MockResponse().setBody("{\"code\":\"failure_x_exception\",\"summary\":\"s\"}"));
        assertEquals("s", ((GetData) call(url, new Rec<GetData>() {})).getSummary());
        // A body that is not JSON ends in onFailure, the same as a port with nothing listening.
        web.enqueue(new MockResponse().setBody("<html>"));
        assertEquals("failure", call(url, new Rec<GetData>() {}));
        assertEquals("failure", call("http://127.0.0.1:1/x", new Rec<GetData>() {}));

        // 501 and 502 say the same: a toast of the same text in a row would not count as new.
        int[] codes = {501, 500, 502, 503};
        String[] toasts = {"系统维护升级中", "网络错误", "系统维护升级中", "当前应用版本太低"};
        for (int i = 0; i < codes.length; i++) {
            web.enqueue(new MockResponse().setResponseCode(codes[i]).setBody("e"));
            assertEquals(codes[i] + "e", call(url, new Rec<GetData>() {}));
            String toast = toasts[i];
            assertTrue(toast, screens.until(() -> toast.equals(screens.toast())));
        }
        web.shutdown();
    }

    @Test
    public void userDaoKeepsAndDropsTheUser() throws Exception {
        String tel = "13900004007";
        UserDao dao = UserDao.getInstance();
        OtherDao.getInstance().smsCode(null, tel);
        assertTrue(screens.until(() -> LenderServer.lastSms(tel) != null));
        dao.regist(null, tel, "secret1", LenderServer.lastSms(tel), "");
        assertTrue(screens.until(() -> tel.equals(dao.getUserData().getTel())));
        assertFalse(dao.isLogin());

        dao.login(null, tel, "secret1");
        assertTrue(screens.until(dao::isLogin));
        // A new UserDao reads the same token, so the login is stored and not only held in memory.
        assertEquals(dao.getUserData().getToken(), new UserDao().getUserData().getToken());

        // The server forgets the token: a refresh has no data and drops the user, stored copy too.
        AltRequest.getCall(Config.USER_LOGIN_OUT, new SendCode()).execute().close();
        dao.fresh(null);
        assertTrue(screens.until(() -> !dao.isLogin()));
        assertNull(dao.getUserData().getTel());
        assertFalse(new UserDao().isLogin());

        dao.login(null, tel, "secret1");
        assertTrue(screens.until(dao::isLogin));
        dao.loginOut();
        assertFalse(dao.isLogin());
        assertNull(dao.getUserData().getTel());
        // Logging out sets the push alias to the text "null".
        assertEquals("null", JPushInterface.getAlias());
        assertFalse(new UserDao().isLogin());
    }
}
