package loan.kmmob.com.loan2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * Splash screen. It loads config and articles, then opens MainActivity after the config's successful
 * response, no sooner than waitTime after onCreate.
 */
public class SplashActivity extends BaseActivity implements BackRest.DoInView {


    @BindView(R.id.bt_time)
    Button btTime;
    @BindView(R.id.bt_fr)
    Button btFr;

    private long firstTime = 0;


    long waitTime=1000;


    TimeCount mytime=null;

    int timetx=3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // This is the start point for the minimum-display check in netDone.
        firstTime=System.currentTimeMillis();

        // The 3000 ms timer ticks once a second (3S, 2S, 1S), updating the label. When it
        // finishes, the label changes to a waiting message.
        mytime=new TimeCount(3000,1000);
        mytime.start();
        initData();

    }





    @Override
    public void initData() {
        super.initData();
        ConfigDao.getInstance().getConfig(this);

        ArticleDao.getInstance().getArticle(this);

    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {

        if (code.equals("success")) {
            // Only the config's success goes on; the articles' reply only shows a failure.
            if (!"getconfig".equals(mark)) return;

            long secondTime = System.currentTimeMillis();

            // The remaining wait is delayed, not skipped. For example, a reply at 300 ms starts
            // the next screen after another 700 ms, while a reply at 1200 ms starts it at once.
            if (secondTime-firstTime>waitTime) {
                startNext();
            }
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNext();
                    }
                }, waitTime-(secondTime-firstTime));
            }


            // Config.CDN is only replaced by a non-empty value from the config, otherwise it keeps
            // what it held before.
            if (ConfigDao.getInstance().getConfigs().getCdn() != null && !ConfigDao.getInstance().getConfigs().getCdn().equals("")) {
                Config.CDN = ConfigDao.getInstance().getConfigs().getCdn();
            }
        } else {
            ToastUtil.show(summary);
        }
    }


    @Override
    public void netFail(Call call) {
        ToastUtil.show("获取配置失败");
        // The retry button appears only after a failure. Its click repeats the config request
        // alone.
        btFr.setVisibility(View.VISIBLE);


    }


    void startNext() {
        // A config reply that comes again (bt_fr) does not open the next screen a second time.
        if (isFinishing()) return;

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @OnClick({R.id.bt_fr})
    public void onClick() {
        ConfigDao.getInstance().getConfig(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mytime.cancel();
        mytime.onFinish();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override

        public void onFinish() {// 计时结束

            btTime.setText("请稍后");
        }

        @Override

        public void onTick(long millisUntilFinished) {// 计时过程

            // The current value is shown before it is decremented, so the label counts down from
            // 3.
            btTime.setText(timetx+"S");
            timetx--;

        }

    }

}
