/*
 * Runs a Taobao verification step. A creation payload is requested from YzDao as soon as the
 * screen opens, and again on each start-button tap. The reply reaches netDone under mark
 * "getxytb", where it is stored in a static field, copied into ParamContents and used to build a
 * PreOrderParams with its trade number. The verification outcome returns through onActivityResult
 * as a JSON string. Codes 1 or 2 call xyTbNotify with the stored Taobao id plus the step's type
 * and provider. The "xytbnotify" reply then opens the next required step's activity.
 */
package loan.kmmob.com.loan2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;
import com.pellavio.credit.sdk.contents.Contents;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.ParamContents;
import loan.kmmob.com.loan2.bean.PreOrderParams;
import loan.kmmob.com.loan2.bean.XYResult;
import loan.kmmob.com.loan2.bean.XYTaobao;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

//芝麻信用——淘宝认证
public class XYTaoBaoActivity extends BaseActivity implements BackRest.DoInView {


    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    /**
     * Static, so it outlives this instance. It is set only when the "getxytb" reply succeeds and
     * is read in onActivityResult for the Taobao id, so that reply must have arrived before a
     * success result is handled.
     */
    private static XYTaobao xyTaobao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy_taobao);
        ButterKnife.bind(this);
        ptTip.frView(YzDao.getInstance().getPtData());
        // Passing this activity as the callback routes the reply to netDone with mark "getxytb",
        // so the flow starts without any tap.
        YzDao.getInstance().getXYTbCreate(this);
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
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick(R.id.bt_xy_taobao_start)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_xy_taobao_start:
                // Each tap fetches a fresh payload, and its reply overwrites xyTaobao and the
                // ParamContents fields.
                YzDao.getInstance().getXYTbCreate(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code is ignored without a message.
        switch (resultCode) {
            case RESULT_OK:
                // The "result" extra holds JSON, which is parsed with the SDK's shared Gson
                // instance.
                String result = data.getExtras().getString("result");
                XYResult xyResult = AltSdk.gson.fromJson(result, XYResult.class);
                // Looks up the Taobao step's config so its type and provider can go with the
                // notify call.
                int i = YzDao.getInstance().indexOfStep(Config.VERIFY_TAOBAO);
                YzConfig yzConfig = YzDao.getInstance().getYzConfig().get(i);
                // Negative codes and 0 only show a message; codes outside -4 to 2 show nothing.
                switch (xyResult.getCode()) {
                    case -4:
                        ToastUtil.show("用户输入出错");
                        break;
                    case -3:
                        ToastUtil.show("数据服务异常");
                        break;
                    case -2:
                        ToastUtil.show("平台方服务问题");
                        break;
                    case -1:
                        ToastUtil.show("用户取消验证");
                        break;
                    case 0:
                        ToastUtil.show("数据服务异常");
                        break;
                    case 1:
                    // Codes 1 and 2 are handled alike, and "1" is always sent as the status
                    // argument.
                    case 2:
                        ToastUtil.show("验证成功");
                        YzDao.getInstance().xyTbNotify(this, xyTaobao.getTaobaoId(), "1", yzConfig.getType(), yzConfig.getProvider());
                        break;
                }
                break;
        }
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // Both marks are checked independently; replies with any other mark are ignored.
        if ("getxytb".equals(mark)) {
            switch (code) {
                case "success":
                    if (arg != null) {
                        xyTaobao = (XYTaobao) arg;
                        // These static fields must be filled before startXYTaobao, because it
                        // reads the member and terminal ids from ParamContents rather than from
                        // xyTaobao.
                        ParamContents.agreementUrl = xyTaobao.getAgreementUrl();
                        ParamContents.mMemberId = xyTaobao.getMemberId();
                        ParamContents.mTerminalId = xyTaobao.getTerminalId();
                        ParamContents.userId = xyTaobao.getUserId();
                        startXYTaobao(xyTaobao.getTradeNo(), Contents.UrlManager.En_Product);
                    }
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }
        if ("xytbnotify".equals(mark)) {
            // Maps the reply code to a branch: "success" gives 0 and
            // "failure_recommit_is_not_allow_exception" gives 1. Both advance, so an already
            // submitted step still moves on. Any other code stays -1 and shows the summary.
            int k = -1;
            switch (code) {
                case "success":
                    k = 0;
                    break;
                case "failure_recommit_is_not_allow_exception":
                    k = 1;
                    break;
            }
            switch (k) {
                case 0:
                case 1:
                    // If nextNecAc(true) returns null, this screen stays open.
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
        }

    }

    @Override
    public void netFail(Call call) {
        // The same message is shown whichever request failed.
        ToastUtil.show("淘宝验证失败，请重新尝试");
    }


    /**
     * The PreOrderParams instance is not kept, so all work happens in its constructor. It receives
     * this activity, the stored member and terminal ids, the literal "taobao", the trade number
     * and the environment, with empty strings in the remaining slots.
     */
    public void startXYTaobao(String tradeNo, String environment) {
        new PreOrderParams(this, ParamContents.mMemberId, ParamContents.mTerminalId,
                "", "taobao", "", tradeNo, environment);
    }

}
