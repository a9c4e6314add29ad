package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.YZZmxy;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

//芝麻信用
public class ZmxyActivity extends BaseActivity implements BackRest.DoInView {
    /**
     * Taken from the "getzmxy" reply and sent back in onNewIntent; it stays 0 until that reply
     * arrives.
     */
    int zmxy_id;

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.bt_next)
    Button btNext;
    ProgressDialog pd;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmxy);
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
        // initView must run before pd.show(), because the dialog is created there.
        initData();
        initView();
        pd.show(); //显示进度动画
        YzDao.getInstance().getZmxy(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // A new dialog is built on each initView call.
        pd = Ui.getPDnoTouch(this, getString(R.string.loading));
        ptTip.frView(YzDao.getInstance().getPtData());

        int i = YzDao.getInstance().indexOfStep(Config.VERIFY_ZMXY);
        String reason = null;
        // An index of -1 means this step has no config, so the reason stays null and the text view
        // is left unchanged.
        if (i != -1) {
            YzConfig yzConfig = YzDao.getInstance().getYzConfig().get(i);
            reason = yzConfig.getReason();
        }
        if (!TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Ui.hideSoftKeyboard(this);
        // Any exception here shows "授权失败", including a null URI or a missing step config.
        try {
            // 获得确认页面传过来的授权码
            Uri uri = intent.getData();
            String substring = uri.toString();
            // 传回来的uri 中找到 ？,截取掉他
            substring = substring.substring(substring.indexOf("?") + 1, substring.length());//拿到result
            // The whole query is encoded as one value, so "a=1&b=2" becomes "a%3D1%26b%3D2".
            String result = URLEncoder.encode(substring, "utf-8");
            int i = YzDao.getInstance().indexOfStep(Config.VERIFY_ZMXY);
            YzConfig yzConfig = YzDao.getInstance().getYzConfig().get(i);
            Map<String, Object> upinfo = new HashMap<>();
            upinfo.put("zmxy_id", zmxy_id);
            upinfo.put("result", result);//芝麻信用授权回调参数 回传给后端
            upinfo.put("provider", yzConfig.getProvider());
            upinfo.put("type", yzConfig.getType());
            YzDao.getInstance().zmxyNotify(this, upinfo);
        } catch (Exception e) {
            ToastUtil.show("授权失败");
        }

    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        if ("getzmxy".equals(mark)) {
            // Only "success" maps to case 0; every other code shows the summary.
            int k = -1;
            switch (code) {
                case "success":
                    k = 0;
                    break;
            }
            switch (k) {
                case 0:
                    YZZmxy yzZmxy = (YZZmxy) arg;
                    // zmxy_id is assigned after the app launch starts, but the result only returns
                    // in a later onNewIntent, so the id is set by then.
                    doVerify(yzZmxy.getUrl());
                    zmxy_id = yzZmxy.getZmxy_id();
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
            Ui.dismissPd(pd);
        } else if ("zmxyresult".equals(mark)) {
            int k = -1;
            switch (code) {
                case "success":
                    k = 0;
                    break;
                // A refused resubmission is treated like success, so a step already submitted
                // still advances.
                case "failure_recommit_is_not_allow_exception":
                    k = 1;
                    break;
            }
            switch (k) {
                case 0:
                case 1:
                    Class act = YzDao.getInstance().nextNecAc(true);
                    if (act != null) {
                        Intent intent = new Intent(this, act);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
            Ui.dismissPd(pd);
        }

    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        // Repeats the whole request, so a new URL and zmxy_id replace the earlier ones.
        pd.show(); //显示进度动画
        YzDao.getInstance().getZmxy(this);
    }

    private void doVerify(String url) {
        if (hasApplication()) {
            Intent action = new Intent(Intent.ACTION_VIEW);
            StringBuilder sb = new StringBuilder();
            sb.append("alipays://platformapi/startapp?");
            sb.append("appId=20000067&url=");
            sb.append(URLEncoder.encode(url));
            action.setData(Uri.parse(sb.toString()));
            startActivity(action);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(action);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }
    }

    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the destroyed activity's window.
        Ui.dismissPd(pd);
    }

}
