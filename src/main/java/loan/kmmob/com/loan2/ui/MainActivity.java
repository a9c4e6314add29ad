/*
 * Hosts two tab fragments, loan and user, in one container, switched by a bottom bar, and asks for
 * the device location once. initView reuses fragments restored by tag or creates them, adds and
 * hides them all, then shows one per bar click. On each resume while logged in, it asks YzDao and
 * UserDao for fresh data, and their replies refresh the loan fragment. A location listener stores
 * the first fix in MyApplication and then stops updates, and the back key needs two presses within
 * one second to finish.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.BottomBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import loan.kmmob.com.loan2.MyApplication;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.fr_content)
    FrameLayout frContent;
    @BindView(R.id.bb_bar)
    BottomBar bbBar;

    /**
     * The list position, the bottom-bar position and the fragment tag are the same number: 0 is
     * the loan tab and 1 is the user tab.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until the first bar click, so that first click has nothing to hide.
     */
    Fragment shownFragment = null;
    BDLocationListener bdLocationListener;

    /**
     * Location updates start before the views are built, and the listener is kept in a field so
     * onDestroy can remove it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.myAppTheme);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        getLocation();
        initData();
        initView();
    }

    /**
     * Runs on every return to this screen, not only on creation, so both requests repeat each time
     * while logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserDao.getInstance().isLogin()) {
            YzDao.getInstance().getYz(this);
            UserDao.getInstance().fresh(this);
        }
    }


    public void initView() {
        super.initView();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // After a recreation the fragments that the system restored are taken again by their tags.
        Fragment loan = fm.findFragmentByTag("0"), user = fm.findFragmentByTag("1");
        fragments.add(loan != null ? loan : new LoanFragment());
        fragments.add(user != null ? user : new UserFragment());

        // Each fragment is added only if it is not already attached, and every one is hidden. Only
        // a bar click makes a fragment visible.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isAdded()) transaction.add(R.id.fr_content, fragment, "" + i);
            transaction.hide(fragment);
        }

        transaction.commit();

        bbBar.setBottomBarClick(new BottomBar.BottomBarClick() {
            @Override
            public void click(int position, String mark) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment fragment = fragments.get(position);
                // Clicking the tab that is already shown skips the hide and just shows it again.
                if (shownFragment != null && fragment != shownFragment) {
                    transaction.hide(shownFragment);
                }
                shownFragment = fragment;
                transaction.show(shownFragment);
                transaction.commit();
            }
        });

        // Requests selection of the first tab, position 0, which is the loan tab.
        bbBar.setSelect(0);


    }

    public void initData() {
        super.initData();
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        ((BaseFragment) fragments.get(0)).initView();
        if (!code.equals("success")) {
            ToastUtil.show(summary);
        }
    }

    @Override
    public void netFail(Call call) {
        ToastUtil.show("获取配置失败");
    }

    void getLocation() {
        // Works as a one-shot listener: the first callback of either kind unregisters it and stops
        // the location client.
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                // Stored as two strings, latitude then longitude, built by string concatenation.
                // For example, 39.9 and 116.4 become {"39.9", "116.4"}.
                MyApplication.myLocation = new String[]{bdLocation.getLatitude() + "", bdLocation.getLongitude() + ""};
                MyApplication.location.unRegisterLocationListener(bdLocationListener);
                MyApplication.location.stop();
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                MyApplication.location.unRegisterLocationListener(bdLocationListener);
                MyApplication.location.stop();
            }
        };
        MyApplication.location.registerLocationListener(bdLocationListener);
        MyApplication.location.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even after the listener has already unregistered itself, so these calls must
        // tolerate a second unregister and stop.
        MyApplication.location.unRegisterLocationListener(bdLocationListener);
        MyApplication.location.stop();
    }

    /**
     * True only during the one-second window after a first back press.
     */
    boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 简单的双击返回键退出功能，判断如果1秒内连续点击两次则退出应用
                exitByDoubleClick();
                break;
        }
        // The key event is reported as not consumed for every key, back included.
        return false;
    }

    private void exitByDoubleClick() {
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.show("双击退出");
            // A new Timer is created on each first press. The flag is reset from that timer's thread,
            // which then ends.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 1000); // 如果1秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // A second back press while isExit is still true, within 1000 ms of the first, ends
            // this activity.
            finish();
        }

    }


}
