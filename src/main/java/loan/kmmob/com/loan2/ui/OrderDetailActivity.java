/*
 * Shows one order's amount, term in days, creation time and repaid amount. The values come first
 * from the list row's bean in the intent, then from OrderDao's detail once getDetail answers.
 * onCreate runs initData, then initView, then shows the progress dialog, then sends the request.
 * netDone and netFail both close that dialog, and onDestroy closes it again if the screen is left
 * early.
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
import loan.kmmob.com.loan2.bean.Order;
import loan.kmmob.com.loan2.bean.OrderDetail;
import loan.kmmob.com.loan2.dao.OrderDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * One order, opened from the order list ("查看") with the row's bean under "order" and its id
 * under "id". The list values show at once; the detail request then refreshes them.
 */
public class OrderDetailActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_back_money)
    TextView tvBackMoney;

    Order.OneBean order;
    int id;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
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
        // initData must come first: initView reads order, and the request below needs id.
        initData();
        initView();
        // pd is created in initView, so it can only be shown after that call.
        pd.show();
        OrderDao.getInstance().getDetail(this, id);
    }

    @Override
    public void initData() {
        super.initData();
        order = (Order.OneBean) getIntent().getSerializableExtra("order");
        // The intent must carry the order bean: getID() is evaluated as the default even when "id"
        // is present, so a missing bean throws here.
        id = getIntent().getIntExtra("id", order.getID());
    }

    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this, getString(R.string.loading));
        tvMoney.setText("￥" + order.getMoney());
        tvDay.setText(order.getDay() + "天");
        tvTime.setText(order.getCreated_at());
        tvBackMoney.setText("￥" + order.getBack_money());
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // Closed for every mark and before the mark is checked, so no reply leaves the dialog up.
        Ui.dismissPd(pd);
        if ("getorderdetail".equals(mark)) {
            switch (code) {
                case "success":
                    // Only a success replaces the list values, formatted as in initView: yuan sign
                    // in front, "天" after the day count.
                    OrderDetail detail = OrderDao.getInstance().getOrderDetail();
                    tvMoney.setText("￥" + detail.getMoney());
                    tvDay.setText(detail.getDay() + "天");
                    tvTime.setText(detail.getCreated_at());
                    tvBackMoney.setText("￥" + detail.getBack_money());
                    break;
                default:
                    // Any other code leaves the list values on screen and shows the server's
                    // summary.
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
        // Closes a dialog still up when the screen goes, so it is not left attached to a finished
        // activity's window.
        Ui.dismissPd(pd);
    }
}
