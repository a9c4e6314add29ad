/*
 * onCreate binds the views and wires the top bar's back to finish. initData then shows a spinner
 * the user cannot dismiss and asks OtherDao for the about text. The reply comes through netDone or
 * netFail, and both close the spinner. Only the "getabout" mark is handled, and its text fills
 * tvAbout.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.OtherDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * About screen opened from settings: the server's about text under a top bar.
 */
public class AboutActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.tv_about)
    TextView tvAbout;

    /**
     * A new spinner is created in initData before each request; netDone, netFail and onDestroy all
     * close it through Ui.dismissPd.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        tb.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void more() {

            }
        });
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        pd = Ui.getPDnoTouch(this, getString(R.string.loading));
        pd.show();
        OtherDao.getInstance().getAbout(this);
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        Ui.dismissPd(pd);
        if ("getabout".equals(mark)) {
            switch (code) {
                case "success":
                    // On success arg carries the about text as a String; any other code toasts the
                    // server's summary and leaves the text as it was.
                    tvAbout.setText((String) arg);
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
        ToastUtil.show("网络错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes a spinner that is still showing if the screen goes away before the reply, so
        // the dialog does not outlive its window.
        Ui.dismissPd(pd);
    }
}
