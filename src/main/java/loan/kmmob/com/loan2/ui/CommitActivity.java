/*
 * Shows the shared step strip from YzDao and a commit button. A tap shows a spinner and calls
 * YzDao.commitAll, whose answer reaches netDone under the mark "commit". On success it returns to
 * MainActivity and finishes itself. Other codes toast the server's summary, and netFail toasts a
 * network error; either way the screen stays open so the user can tap again.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;

import okhttp3.Call;

/**
 * Last step of the flow: every step is submitted or passed, one tap sends them all for review and
 * goes back to the main screen.
 */
public class CommitActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.bt_commit)
    Button btCommit;

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit);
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
    public void initView() {
        super.initView();
        // The spinner is built in initView, which onCreate runs before any tap, so pd is set
        // before onClick can use it.
        pd = Ui.getPDnoTouch(this, getString(R.string.waiting));
        // The strip uses the same getPtData call as the step screens, so every screen draws the
        // same progress.
        ptTip.frView(YzDao.getInstance().getPtData());
    }

    @OnClick(R.id.bt_commit)
    public void onClick() {
        pd.show();
        YzDao.getInstance().commitAll(this);
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        Ui.dismissPd(pd);
        if ("commit".equals(mark)) {
            switch (code) {
                case "success":
                    // An empty summary falls back to the local success text, so the toast is never
                    // blank.
                    ToastUtil.show(TextUtils.isEmpty(summary) ? getString(R.string.commit_success_message) : summary);
                    Intent intent = new Intent(this, MainActivity.class);
                    // CLEAR_TOP finishes the step screens stacked above an existing MainActivity
                    // instead of opening another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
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
        Ui.dismissPd(pd);
    }
}
