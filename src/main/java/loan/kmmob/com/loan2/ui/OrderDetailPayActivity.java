/*
 * Lets the user repay one order. initData works out what is still owed from the list row's bean,
 * initView shows it, and the pay button sends that amount with the order id to ZfDao. When the
 * "getzfb" reply succeeds, its argument is opened as a URI in whichever app handles it. Every
 * reply or failure first closes the progress dialog shown on tap.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.Order;
import loan.kmmob.com.loan2.dao.ZfDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * Repayment of one order, opened from the order list ("继续") with the row's bean under "order"
 * and its id under "id". Shows what is still owed and hands the server's pay string to the
 * payment app.
 */
public class OrderDetailPayActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_back_money)
    TextView tvBackMoney;
    @BindView(R.id.tv_owe)
    TextView tvOwe;
    @BindView(R.id.bt_pay)
    Button btPay;

    Order.OneBean order;
    int id;
    /**
     * Borrowed minus repaid, rounded up to whole yuan.
     */
    int owe;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_pay);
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
        order = (Order.OneBean) getIntent().getSerializableExtra("order");
        id = getIntent().getIntExtra("id", order.getID());
        // Example: borrowed 1000 and repaid 333.5 gives 666.5, which is shown and paid as 667. The
        // cast loses nothing because ceil has already given a whole number.
        owe = (int) Math.ceil(order.getMoney() - order.getBack_money());
    }

    @Override
    public void initView() {
        super.initView();
        // Created once here and reused for every tap. netDone, netFail and onDestroy all close it.
        pd = Ui.getPDnoTouch(this, getString(R.string.waiting));
        tvMoney.setText("￥" + order.getMoney());
        tvBackMoney.setText("￥" + order.getBack_money());
        tvOwe.setText("￥" + owe);
    }

    @OnClick(R.id.bt_pay)
    public void onClick() {
        pd.show();
        // The rounded owe is what is sent, not the exact difference.
        ZfDao.getInstance().getParam(this, owe, id);
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        Ui.dismissPd(pd);
        if ("getzfb".equals(mark)) {
            switch (code) {
                case "success":
                    // On success the reply's arg must be the pay string. It is parsed as a URI and
                    // offered to any activity that views it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) arg));
                    // resolveActivity returns null when no installed app handles the URI, and
                    // startActivity would then throw ActivityNotFoundException, so a toast is
                    // shown instead.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        ToastUtil.show("未找到支付应用");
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
        Ui.dismissPd(pd);
        ToastUtil.show("网络错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }
}
