/*
 * Lists every verification step and offers one button to continue. onCreate shows a progress
 * dialog that ignores touches and requests the step configuration via YzDao.getYz. On a "getyz"
 * success, initData builds the adapter and labels the button, then initView attaches the adapter
 * and sizes the list; that order matters because initView needs the adapter. A reply under any
 * other mark shows a maintenance dialog that leads back to MainActivity. The button opens whatever
 * activity nextNecAc(false) returns.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.YZAdapter;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.until.MyDialog;

import okhttp3.Call;

//认证全部
public class YZAllActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.ls_yz)
    ListView lsYz;
    @BindView(R.id.bt_commit)
    Button btCommit;
    /**
     * Null until the "getyz" reply succeeds and initData creates it; initView and setPullLvHeight
     * both depend on it.
     */
    YZAdapter adapter;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yz_all);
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
        // Dismissed in netDone, netFail and onDestroy, so it closes on every outcome.
        pd = Ui.getPDnoTouch(this);
        pd.setMessage(getString(R.string.waiting));
        pd.show();

        YzDao.getInstance().getYz(this);


    }

    @Override
    public void initData() {
        super.initData();

        List<YzConfig> yzConfigs = YzDao.getInstance().getYzConfig();
        adapter = new YZAdapter(yzConfigs, this);

        Log.e("总步骤数", yzConfigs.size() + "");
        int doneCount = 0;
        for (YzConfig y : yzConfigs) {
            int verify = y.getResult();
            if (verify == YzDao.UP_SUCCESS || verify == YzDao.CHECK_SUCCESS) {//提交和验证通过的都计入
                doneCount++;
            }
        }
        Log.e("已经提交或者验证通过的步骤数", doneCount + "");
        // With 5 steps, 0 counted gives "开始认证", 3 gives "继续认证" and 5 gives "全部提交". The >= test
        // also covers a count above the list size.
        if (doneCount == 0) {
            btCommit.setText("开始认证");
        } else if (doneCount >= yzConfigs.size()) {
            btCommit.setText("全部提交");
        } else {
            btCommit.setText("继续认证");
        }
    }

    @OnClick(R.id.bt_commit)
    public void onClick(View view) {
        // Passes false here, whereas the step screens pass true after a successful notify. A null
        // result leaves this screen open.
        Class act = YzDao.getInstance().nextNecAc(false);
        if (act != null) {
            Intent intent = new Intent(this, act);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void initView() {
        super.initView();
        lsYz.setAdapter(adapter);
        // Must run after setAdapter, since the height is computed from the adapter's rows.
        setPullLvHeight(lsYz);
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        if ("getyz".equals(mark)) {
            if (code.equals("success")) {
                initData();
                initView();
            } else {
                ToastUtil.show(summary);
            }

        } else {
            // Any reply not marked "getyz" shows a 200 ms delayed dialog. It cannot be closed by
            // touching outside, and its button opens MainActivity and finishes this screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Dialog myDialog = MyDialog.createMessageDialog(YZAllActivity.this, "系统提示", "系统正在维护，请稍后再试。详细信息请关注公告，由此带来的不便，还希望得到您的理解和原谅", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Ui.startActivityOnly(YZAllActivity.this, MainActivity.class);
                            finish();
                        }
                    });
                    myDialog.setCanceledOnTouchOutside(false);
                    myDialog.show();
                }
            }, 200);
        }
        // Runs for every reply, whatever the mark or code.
        Ui.dismissPd(pd);
    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }

    /**
     * Gives the list a fixed height that fits every row. Each row is inflated fresh and measured
     * with unspecified constraints via measure(0, 0), the heights are summed, and one divider is
     * added between each pair of rows. For example, 4 rows of 120 px with a 2 px divider give 480
     * + 2 × 3 = 486 px.
     */
    private void setPullLvHeight(ListView pull) {
        int totalHeight = 0;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) { // adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, pull);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = pull.getLayoutParams();
        params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
        pull.setLayoutParams(params);
    }
}
