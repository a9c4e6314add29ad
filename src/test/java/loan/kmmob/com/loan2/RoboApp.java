/*
 * Order matters in onCreate: SoLoader is put in test mode and Backend.url() runs before
 * super.onCreate, because the app's own setup in MyApplication relies on both.
 */
package loan.kmmob.com.loan2;

import com.facebook.soloader.SoLoader;

/**
 * The real MyApplication under Robolectric: Fresco's SoLoader has no native library dir there,
 * so it is put in test mode before MyApplication.onCreate runs. Without loan.base_url (the tests)
 * the backend stand-in is started first, before Config reads it.
 */
public class RoboApp extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (System.getProperty("loan.base_url") == null) Backend.url();
        super.onCreate();
    }
}
