/*
 * Runs the mobile-verification step inside a web view. initData requests the step's page URL from
 * YzDao ("getmb"), and initView shows a dialog, the progress tip and any earlier rejection reason.
 * When the page reports a result URL, it is sent back with "mobilenotify" together with the saved
 * mobile_id and the step's type and provider. netDone then loads the page or moves to the next
 * required step that YzDao names, or it fetches the page again after a failed check.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;
import com.tencent.smtt.sdk.WebView;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.YZMobile;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;
import loan.kmmob.com.loan2.ui.widget.X5WebView;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

public class MobileActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.mw_web)
    X5WebView mwWeb;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout srFresh;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    /**
     * Set from each successful "getmb" reply, and sent with every later result notification.
     */
    int mobile_id;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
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


    public void initData() {
        // The request is sent before initView creates and shows the dialog, so netDone must run
        // after onCreate for pd to be set.
        super.initData();
        YzDao.getInstance().getMb(this);

        srFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                YzDao.getInstance().getMb(MobileActivity.this);
            }
        });
    }


    public void initView() {
        // Each successful "getmb" reply changes the message to the waiting text. netDone dismisses
        // the dialog after any reply.
        super.initView();
        pd = Ui.getPDnoTouch(this, getString(R.string.loading));
        pd.show();
        ptTip.frView(YzDao.getInstance().getPtData());
        // indexOfStep gives -1 when there is no VERIFY_MOBILE entry. Then no reason is looked up,
        // and the reason text stays hidden unless it is non-empty.
        int index = YzDao.getInstance().indexOfStep(Config.VERIFY_MOBILE);
        String reason = null;
        if (index != -1) {
            YzConfig yzConfig = YzDao.getInstance().getYzConfig().get(index);
            reason = yzConfig.getReason();
        }
        if (!TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }

        mwWeb.setOnPage(new X5WebView.OnPage() {
            @Override
            public void onPageFinish(WebView view) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void getMobileResultUrl(String result) {
                // The entry is looked up again when the result arrives, to send its type and
                // provider (type 0 and no provider when there is none). mobile_id comes from the
                // last "getmb" success and is 0 before that.
                int index = YzDao.getInstance().indexOfStep(Config.VERIFY_MOBILE);
                YzConfig yzConfig = index == -1 ? new YzConfig() : YzDao.getInstance().getYzConfig().get(index);
                YzDao.getInstance().mobileNotify(MobileActivity.this, mobile_id, result, yzConfig.getType(), yzConfig.getProvider());
            }

            @Override
            public void startDownload(String url) {

            }
        });

    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        if ("getmb".equals(mark)) {
            // A success whose arg is null does nothing here, so the pull spinner keeps spinning
            // until another reply arrives.
            switch (code) {
                case "success":
                    if (arg != null) {
                        srFresh.setRefreshing(false);
                        pd.setMessage(getString(R.string.waiting));
                        YZMobile yzMob = (YZMobile) arg;
                        mwWeb.loadUrl(yzMob.getUrl());
                        mobile_id = yzMob.getMobile_id();
                    }
                    break;
                // Resubmitting is not allowed, so the step counts as done and the screen moves on
                // to the next required activity. If there is none, it stays.
                case "failure_recommit_is_not_allow_exception":
                    Class jumpClass = YzDao.getInstance().nextNecAc(true);
                    if (jumpClass != null) {
                        Intent intent = new Intent(this, jumpClass);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    ToastUtil.show(summary);

            }
        }
        if ("mobilenotify".equals(mark)) {
            // Maps the reply code to an action. For example,
            // "failure_info_verify_failure_exception" becomes 2, which fetches a fresh page and
            // shows the summary. An unknown code becomes -1, which only shows the summary.
            int type = 0;
            switch (code) {
                case "success":
                    type = 0;
                    break;
                case "failure_recommit_is_not_allow_exception":
                    type = 1;
                    break;
                case "failure_info_verify_failure_exception":
                    type = 2;
                    break;
                default:
                    type = -1;
                    break;
            }

            switch (type) {
                // Success and recommit-not-allowed both move on the same way. If nextNecAc returns
                // null, the user stays on this page.
                case 0:
                case 1:
                    Class jumpClass = YzDao.getInstance().nextNecAc(true);
                    if (jumpClass != null) {
                        Intent intent = new Intent(this, jumpClass);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 2:
                    YzDao.getInstance().getMb(this);
                    ToastUtil.show(summary);
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }
        pd.dismiss();
    }

    @Override
    public void netFail(Call call) {
        pd.dismiss();
        srFresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed when the activity ends, and the dialog is dismissed through
        // Ui.dismissPd.
        mwWeb.destroy();
        Ui.dismissPd(pd);
    }
}
