/*
 * Lets the user pick a loan term and an amount and shows the estimated payout. initData loads term
 * configs from GetMoneyDao and builds day labels; initView then sets the amount control from the
 * user's credit limit. The term selector and the amount control each update mindex or mcount and
 * recompute the figure shown. Confirming sends the amount and the chosen config id through
 * applyMoney, and a successful "applymoney" reply shows a message dialog that closes the activity.
 * initData must run before initView because initView reads sbConfig and gConfig.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.GetMoneyConfigBean;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.EduView;
import loan.kmmob.com.loan2.ui.widget.SelectBlock;
import loan.kmmob.com.loan2.until.MakeRowInfoText;
import loan.kmmob.com.loan2.until.MyDialog;

import okhttp3.Call;

public class GetMoneyActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)                  TopBar tb;
    @BindView(R.id.activity_info)       LinearLayout activityInfo;
    @BindView(R.id.tv_moneycount)       TextView tvMoneycount;
    @BindView(R.id.sb_block)            SelectBlock sbBlock;
    @BindView(R.id.ev_jd)               EduView evJd;
    @BindView(R.id.bt_getmoney)         Button btGetmoney;


    ProgressDialog pd;
    private int number = 0;
    private String[] rowTexts;
    boolean isRunning = true;
    /**
     * The payout shown in tvMoneycount. It is reset to 0 in initView and keeps its last value when
     * mindex is not a valid index.
     */
    double all;

    /**
     * Labels for the term selector, one per config entry, e.g. "7天" for an entry whose day is 7.
     */
    String[] sbConfig;

    /**
     * Index into gConfig of the selected term; it starts at 0 to match sbBlock.setDefault(0).
     */
    int mindex = 0;
    /**
     * The amount chosen on evJd; it starts at the user's credit limit.
     */
    int mcount;
    List<GetMoneyConfigBean> gConfig;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        ButterKnife.bind(this);

        tb.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                GetMoneyActivity.this.finish();
            }

            @Override
            public void more() {

            }
        });
        initData();
        initView();
    }

    /**
     * 初始化试图
     */
    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(GetMoneyActivity.this,getString(R.string.loading));

        int userMaxMoney = UserDao.getInstance().getUserData().getCredit_money();

        evJd.setUpDown(userMaxMoney,100);

        mcount = userMaxMoney;

        all = 0;
        // all is zeroed first so setFy has a value to display even if mindex is out of range.
        setFy();
        setFl();

        sbBlock.frView(sbConfig);
        sbBlock.setDefault(0);

        sbBlock.setSelectClick(new SelectBlock.SelectClick() {
            @Override
            public void onClick(int index) {
                mindex = index;
                setFl();
                setFy();
            }
        });

        evJd.setOnChangeCount(new EduView.OnChangeCount() {
            @Override
            public void onChange(int count) {
                mcount = count;
                setFl();
                setFy();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();

        rowTexts = MakeRowInfoText.getStr();

        gConfig = GetMoneyDao.getInstance().getGetMoneyConfig();


        int gsize = gConfig.size();

        // finish() does not end this method; execution continues, and an empty list yields an
        // empty sbConfig.
        if(gsize<=0){
            ToastUtil.show("出现错误，请重试");
            GetMoneyActivity.this.finish();
        }


        sbConfig = new String[gsize];
        for (int i=0;i<gsize;i++){
            sbConfig[i] = gConfig.get(i).getDay()+"天";
        }

    }

    void setFl(){

        if (mindex >=0 && mindex < gConfig.size()){
            double rate = Double.parseDouble(gConfig.get(mindex).getRate());
            double serverRate = Double.parseDouble(gConfig.get(mindex).getServerRate());
            double withdrawRate = Double.parseDouble(gConfig.get(mindex).getWithdrawRate());
        }
    }

    void setFy(){
        // The bounds check keeps get() from throwing; an invalid index leaves all unchanged.
        if (mindex >=0 && mindex < gConfig.size()){
            double rate = Double.parseDouble(gConfig.get(mindex).getRate());
            double serverRate = Double.parseDouble(gConfig.get(mindex).getServerRate());
            double withdrawRate = Double.parseDouble(gConfig.get(mindex).getWithdrawRate());

            Log.e("lx,fw,tx",""+rate+serverRate+withdrawRate);

            // Example: rates of 0.1, 0.05 and 0.05 sum to 0.2, so with mcount 1001, all is 0.8 ×
            // 1001 = 800.8.
            double allRate = rate+serverRate+withdrawRate;

            all = (1-allRate)*mcount;
        }
        // Math.ceil rounds up before the int cast, so 800.8 shows as 801, while a whole 800.0
        // stays 800.
        tvMoneycount.setText(Html.fromHtml("<u>"+(int) Math.ceil(all)+"<u>"));
    }

    boolean checkData(){
        // The only check is that a term index is set, that is, non-negative.
        if(mindex<0){
            ToastUtil.show("请选择期限");
            return false;
        }else {
            return true;
        }
    }

    @OnClick({R.id.bt_getmoney})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_getmoney:
                if(checkData()){
                    Dialog confirmDialog = MyDialog.createConfirmDialog(this,
                            "申请确认",
                            "确定提交该申请吗？",
                            "取消",
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(mindex>=0){
                                        Map<String,Object> info = new HashMap<>();
                                        // The request carries evJd's current count, not the
                                        // computed payout, along with the selected config's id.
                                        info.put("money",evJd.getCount());
                                        info.put("type_id",gConfig.get(mindex).getId());
                                        GetMoneyDao.getInstance().applyMoney(GetMoneyActivity.this,info);
                                        // The dialog shows after the request is queued and is
                                        // closed in netDone or netFail.
                                        pd.show();
                                    }else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    confirmDialog.show();
                }else {
                    ToastUtil.show("请完成操作");
                }
                break;
        }
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // Dismissed first so the progress dialog is gone before the result dialog or toast
        // appears.
        Ui.dismissPd(pd);

        if("applymoney".equals(mark)){
            switch (code){
                case "success":

                    Dialog msDialog = MyDialog.createMessageDialog(this,
                            "消息提示",
                            getString(R.string.commit_success_message),
                            "知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The activity closes only when the user acknowledges this
                                    // message, not as soon as the success reply arrives.
                                    GetMoneyActivity.this.finish();
                                }
                            });
                    msDialog.show();

                    ToastUtil.show("申请成功");
                    break;

                default:
                    ToastUtil.show(summary);

                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        // A failure closes the dialog without a toast and leaves the form as it was.
        Ui.dismissPd(pd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        Ui.dismissPd(pd);
    }
}
