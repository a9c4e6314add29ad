/*
 * Lists the user's orders: each resume asks OrderDao for them, and netDone puts OrderDao's cached
 * list into a fresh OrderAdapter. Back on the top bar finishes the screen. A network failure only
 * shows a toast and keeps whatever list is already on screen.
 */
package loan.kmmob.com.loan2.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.OrderAdapter;
import loan.kmmob.com.loan2.dao.OrderDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * The user's orders, opened from the profile tab's to-repay figure. Asked again on every resume;
 * an empty list (not logged in, no orders, or an error) shows the adapter's placeholder row.
 */
public class OrderActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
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
        // Set before any adapter arrives, because a RecyclerView without a layout manager lays out
        // no rows.
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked here rather than in onCreate, so coming back from a detail or pay screen reloads
        // the list.
        OrderDao.getInstance().getOrder(this);
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        if ("getorder".equals(mark) || "NOLOGIN".equals(mark)) {
            // Builds a new adapter each time from whatever OrderDao holds, so both marks end in
            // the same list.
            rvOrder.setAdapter(new OrderAdapter(this, OrderDao.getInstance().getOrders().getOne()));
        }
    }

    @Override
    public void netFail(Call call) {
        ToastUtil.show("网络错误");
    }
}
