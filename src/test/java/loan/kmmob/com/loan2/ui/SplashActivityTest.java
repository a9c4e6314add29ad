package loan.kmmob.com.loan2.ui;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Screens screens = new Screens();

    @Before
    public void setUp() {
        Backend.url();
    }

    @Test
    public void launchOpensMainWithBothTabs() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        screens.launch(launcher);
        assertEquals(SplashActivity.class, screens.top().getClass());
        assertTrue(screens.until(() -> screens.top() instanceof MainActivity));
        screens.run(500);
        System.out.println(screens.text());
        screens.tap("我的");
        System.out.println(screens.text());
        assertTrue(screens.text().contains("未登陆"));
    }
}
