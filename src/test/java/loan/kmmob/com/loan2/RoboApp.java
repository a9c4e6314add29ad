package loan.kmmob.com.loan2;

import com.facebook.soloader.SoLoader;

/**
 * The real MyApplication under Robolectric: Fresco's SoLoader has no native library dir there,
 * so it is put in test mode before MyApplication.onCreate runs.
 */
public class RoboApp extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
