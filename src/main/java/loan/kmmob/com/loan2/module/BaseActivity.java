package loan.kmmob.com.loan2.module;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. Each screen calls initData() and initView() itself once its layout is
 * bound, in that order, and again whenever it needs to rebuild; the base does not call them.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Loads what the screen shows. Screens override it and call super first.
     */
    public void initData() {
    }

    /**
     * Fills the bound views from the loaded data. Screens override it and call super first.
     */
    public void initView() {
    }
}
