/*
 * Gives the tests one shared backend. url() starts the test LenderServer on first use and returns
 * its address, and admin posts a back-office request to it. login takes UserDao through an SMS
 * code, registration, optional back-office changes and login, waiting after each step.
 */
package loan.kmmob.com.loan2;

import loan.kmmob.com.loan2.dao.OtherDao;
import loan.kmmob.com.loan2.dao.UserDao;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.LenderServer;

import static org.junit.Assert.assertTrue;

/**
 * The backend stand-in of stubs/server for the tests: started once on a free loopback port, with
 * loan.base_url pointing the app's Config at it before Config loads.
 */
public class Backend {
    static String url;
    static LenderServer server;

    /**
     * synchronized so tests starting at the same time still share one server; later calls return
     * the saved address.
     */
    public static synchronized String url() {
        if (url == null) {
            try {
                // Port 0 asks the system for any free port, which port() reads back.
                server = LenderServer.start(0, "stubs/server/data");
                url = "http://127.0.0.1:" + server.port();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("loan.base_url", url);
            // Stops the server when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return url;
    }

    /** The back office's request (plain JSON, see stubs/server). */
    public static void admin(String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(url() + "/admin/user")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    /** Registers tel with the server's SMS code, lets the back office set adminJson's keys (or none), logs it in. */
    public static void login(Screens screens, String tel, String adminJson) throws Exception {
        OtherDao.getInstance().smsCode(null, tel);
        assertTrue(screens.until(() -> LenderServer.lastSms(tel) != null));
        UserDao.getInstance().regist(null, tel, "secret1", LenderServer.lastSms(tel), "");
        assertTrue(screens.until(() -> UserDao.getInstance().getUserData() != null
                && tel.equals(UserDao.getInstance().getUserData().getTel())));
        // adminJson is key-value pairs without braces, joined after the tel key: "\"k\":1" gives
        // {"tel":"13900004008","k":1}.
        if (adminJson != null) admin("{\"tel\":\"" + tel + "\"," + adminJson + "}");
        UserDao.getInstance().login(null, tel, "secret1");
        assertTrue(screens.until(() -> UserDao.getInstance().isLogin()));
    }
}
