/*
 * Starts the app through its launcher intent and checks the splash, first with a working config
 * reply and then with one that fails. The static config addresses are saved before each test and
 * restored after it, because failedReplyShowsRetry points one at an address that fails and the
 * Config fields outlive the test.
 */
package loan.kmmob.com.loan2.ui;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.until.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Screens screens = new Screens();
    String config, articles;

    @Before
    public void setUp() {
        Backend.url();
        config = Config.SYSTEM_CONFIG;
        articles = Config.NET_ARTICLE;
    }

    @After
    public void tearDown() {
        Config.SYSTEM_CONFIG = config;
        Config.NET_ARTICLE = articles;
    }

    Intent launcher() {
        // The package manager's launch intent, so whatever the manifest marks as launcher is what
        // starts.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Config reply: one MainActivity with the home tab, the profile tab, the notice, kept when made anew; back twice closes it. */
    @Test
    public void launchOpensMainWithBothTabs() {
        // An empty CDN lets the check below see the reply's cdn replace it.
        Config.CDN = "";
        long start = System.currentTimeMillis();
        screens.launch(launcher());
        assertEquals(SplashActivity.class, screens.top().getClass());
        assertTrue(screens.text().contains("3S"));
        assertTrue(screens.until(() -> screens.top() instanceof MainActivity));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(Backend.url() + "/cdn/", Config.CDN);
        // The notice dialog comes after main opens, so 500 ms pass before the text is read.
        screens.run(500);
        assertTrue(screens.text().startsWith("系统公告 | 借款审核时间"));
        screens.tap("知道了");
        assertTrue(screens.text().contains("(点击开户)"));
        assertFalse(screens.text().contains("未登陆"));
        screens.tap("我的");
        assertTrue(screens.text().contains("未登陆"));
        assertFalse(screens.text().contains("点击开户"));
        screens.tap("借款");
        assertTrue(screens.text().contains("点击开户"));
        screens.recreate();
        // After recreate the content frame holds exactly two children, so the tab fragments are
        // reused rather than added again.
        assertEquals(2, ((android.view.ViewGroup) screens.find("fr_content")).getChildCount());
        screens.tap("我的");
        assertFalse(screens.text().contains("点击开户"));
        // The first back only toasts; the second closes main and leaves no activity.
        screens.back();
        assertEquals("双击退出", screens.toast());
        assertTrue(screens.top() instanceof MainActivity);
        screens.back();
        assertNull(screens.top());
    }

    /** Failed config reply (the articles' one comes): the label goes on counting, "获取配置失败" and bt_fr; bt_fr asks again. */
    @Test
    public void failedReplyShowsRetry() {
        Config.SYSTEM_CONFIG = "http://127.0.0.1:1/x";
        screens.launch(launcher());
        List<String> labels = new ArrayList<>();
        // Each new label is recorded once, in order, while polling until the retry label appears.
        screens.until(() -> {
            String label = ((android.widget.TextView) screens.find("bt_time")).getText().toString();
            if (!labels.contains(label)) labels.add(label);
            return label.equals("请稍后");
        });
        assertEquals(Arrays.asList("3S", "2S", "1S", "请稍后"), labels);
        assertEquals("获取配置失败", screens.toast());
        assertTrue(screens.find("bt_fr") != null);
        assertTrue(screens.top() instanceof SplashActivity);
        // The address is restored before bt_fr so the repeated request succeeds and main opens.
        Config.SYSTEM_CONFIG = config;
        screens.tap("bt_fr");
        assertTrue(screens.until(() -> screens.top() instanceof MainActivity));
    }
}
