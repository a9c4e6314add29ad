/*
 * Runs a face verification step. On start it shows a blocking progress dialog and asks YzDao for a
 * face id; the reply comes to netDone under mark "upfaceid", and on success the returned URL goes
 * to an external app and the face_id is stored. When an intent comes back, onNewIntent takes the
 * query part of its data URI, encodes it, and sends it through faceNotify with face_id and the
 * step's provider and type. The "facenotify" reply moves on to the next required activity. bt_next
 * repeats the first request, and netFail closes the dialog with an error toast.
 */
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
import loan.kmmob.com.loan2.bean.YZFace;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

public class FaceActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)              TopBar tb;
    @BindView(R.id.pt_tip)          ProgressTip ptTip;
    @BindView(R.id.tv_reason)       TextView tvReason;
    @BindView(R.id.bt_next)         Button btNext;

    ProgressDialog pd;

    /**
     * Set only when "upfaceid" succeeds; until then it is 0, and onNewIntent sends whatever value
     * it holds.
     */
    int face_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        ButterKnife.bind(this);

        tb.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                FaceActivity.this.finish();
            }

            @Override
            public void more() {

            }
        });
        initData();
        initView();


        // pd is created in initView, so this show() must come after initView() or it would act on
        // a null dialog.
        pd.show();
        YzDao.getInstance().upFaceId(FaceActivity.this);
    }

    /**
     * 初始化试图
     */
    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this);
        pd.setMessage(getString(R.string.loading));
        ptTip.frView(YzDao.getInstance().getPtData());
        String reason = null;
        // indexOfStep returns -1 when the face step is not configured; reason then stays null and
        // tvReason keeps its layout visibility.
        int position = YzDao.getInstance().indexOfStep(Config.VERIFY_FACE);
        if(position!=-1){
            YzConfig config = YzDao.getInstance().getYzConfig().get(position);
            reason = config.getReason();
        }
        // TextUtils.isEmpty treats null and "" alike, so the reason line is shown only for a
        // non-empty reason.
        if(!TextUtils.isEmpty(reason)){
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Ui.hideSoftKeyboard(this);
        try {
            Uri uri = intent.getData();
            String faceReturn = uri.toString();
            int indexR = faceReturn.indexOf("?");
            String vf = faceReturn.substring(indexR+1, faceReturn.length());
            String result =  URLEncoder.encode(vf, "utf-8");
            int position = YzDao.getInstance().indexOfStep(Config.VERIFY_FACE);
            // There is no -1 check here, so a missing step makes get(-1) throw. That exception
            // lands in the catch below, as does a null data URI.
            YzConfig config = YzDao.getInstance().getYzConfig().get(position);
            Map<String,Object> upinfo = new HashMap<>();
            upinfo.put("face_id",face_id);
            upinfo.put("result",result);
            upinfo.put("provider",config.getProvider());
            upinfo.put("type",config.getType());
            YzDao.getInstance().faceNotify(FaceActivity.this,upinfo);
        }catch (Exception e){
            ToastUtil.show("授权失败");
        }
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {

        if("upfaceid".equals(mark)){
            switch (code){
                case "success":
                    // A success reply carries a YZFace. face_id is stored after doVerify starts
                    // the external app and is read back only when the result arrives in
                    // onNewIntent.
                    YZFace yzFace = (YZFace) arg;
                    doVerify(yzFace.getUrl());
                    face_id = yzFace.getFace_id();
                    break;
                case "failure_recommit_is_not_allow_exception":
                    // When the server refuses a resubmission, the flow skips ahead to the next
                    // required activity; a null class means none is left, so only the summary is
                    // shown.
                    Class nextAc = YzDao.getInstance().nextNecAc(true);
                    if (nextAc != null) {
                        Intent intent = new Intent(FaceActivity.this, nextAc);
                        FaceActivity.this.startActivity(intent);
                        FaceActivity.this.finish();
                    }else {
                        ToastUtil.show(summary);
                    }
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }

        if("facenotify".equals(mark)){
            switch(code){
                case "success":
                    // On success, the toast below still shows the summary even after finish() has
                    // been called.
                    Class nextAc = YzDao.getInstance().nextNecAc(true);//干掉自己
                    if (nextAc != null) {
                        Intent intent = new Intent(FaceActivity.this, nextAc);
                        FaceActivity.this.startActivity(intent);
                        FaceActivity.this.finish();
                    }
                    ToastUtil.show(summary);
                    break;
                case "failure_recommit_is_not_allow_exception":
                    nextAc = YzDao.getInstance().nextNecAc(true);//干掉自己
                    if (nextAc != null) {
                        Intent intent = new Intent(FaceActivity.this, nextAc);
                        FaceActivity.this.startActivity(intent);
                        FaceActivity.this.finish();
                    }
                    // falls through to show the summary
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }
        // Dismissed after every reply, whatever the mark or code.
        Ui.dismissPd(pd);
    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
        ToastUtil.show("网络错误");
    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        YzDao.getInstance().upFaceId(FaceActivity.this);
        // The request goes out first; the dialog is closed again in netDone or netFail.
        pd.show();
    }

    private void doVerify(String url) {
        // If an app can handle the alipays scheme, the encoded URL is passed as a parameter of
        // that deep link; otherwise a dialog offers to open a download page in a browser.
        if (hasApplication()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The one-argument URLEncoder.encode uses the platform default charset, unlike the
            // explicit utf-8 used in onNewIntent.
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067"
                    + "&url=" + URLEncoder.encode(url)));
            startActivity(intent);
        } else {
            new AlertDialog.Builder(FaceActivity.this)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(intent);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 是否安装了支付宝
     *
     * @return true为已经安装
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        // GET_RESOLVED_FILTER only adds filter details to each result; the check is simply whether
        // at least one activity matches.
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        Ui.dismissPd(pd);
    }


}
