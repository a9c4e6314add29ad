/*
 * Collects feedback text and a contact entry, checks that both are non-blank after trimming, and
 * sends them as "detail" and "contact" through OtherDao.sendFeed while a non-touchable progress
 * dialog shows. Any netDone reply closes the dialog and the activity after 500 ms. netFail closes
 * only the dialog and leaves the form open for another try.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.OtherDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)              TopBar tb;
    @BindView(R.id.et_content)      EditText etContent;
    @BindView(R.id.et_num)          EditText etNum;
    @BindView(R.id.bt_next)         Button btNext;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);

        tb.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                FeedBackActivity.this.finish();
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
        // Created here, so onClick, which shows this dialog, depends on initView() having run in
        // onCreate.
        pd = Ui.getPDnoTouch(FeedBackActivity.this,getString(R.string.waiting));
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();

    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        if(checkData()){
            Map<String,String> info = new HashMap<>();
            // Values are trimmed before sending, matching the check in checkData, so "  hi " is
            // sent as "hi".
            info.put("detail",etContent.getText().toString().trim());
            info.put("contact",etNum.getText().toString().trim());
            OtherDao.getInstance().sendFeed(FeedBackActivity.this,info);
            pd.show();
        }
    }

    boolean checkData(){
        // A blank or whitespace-only value in either field fails the check with a toast, and no
        // request is sent.
        if(TextUtils.isEmpty(etContent.getText().toString().trim())||
                TextUtils.isEmpty(etNum.getText().toString().trim())){
            ToastUtil.show("请完善信息");
            return false;
        }else {
            return  true;
        }

    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // Posted before the reply is inspected, so the activity finishes half a second later
        // whatever the mark or code, while the toast below shows at once. new Handler() binds to
        // the calling thread's looper, so netDone must run on a thread that has one, such as the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Ui.dismissPd(pd);
                FeedBackActivity.this.finish();
            }
        },500);

        if("sendfeed".equals(mark)){
            switch (code){
                case "success":
                    ToastUtil.show("发送成功");
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        // Unlike netDone, this leaves the activity open.
        Ui.dismissPd(pd);
        ToastUtil.show("出现错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }
}
