/*
 * Fills a RecyclerView with loan order rows, or with one placeholder row when the list is empty: a
 * no-data layout if the user is logged in, or a login prompt otherwise. getItemCount reports 1 for
 * an empty list and getItemViewType returns VIEW_TYPE in that case, so onCreateViewHolder picks a
 * placeholder layout. Otherwise rows use MyHolder, and onBindViewHolder copies the order's time,
 * money, id and result before calling getOpinion. getOpinion turns the result code into status
 * text, progress and a button styled by setBt, and points the button at a detail screen.
 */
package loan.kmmob.com.loan2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.Order;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.LoginActivity;
import loan.kmmob.com.loan2.ui.OrderDetailActivity;
import loan.kmmob.com.loan2.ui.OrderDetailPayActivity;

/**
 * 订单适配器
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference and read on every count, view-type and bind call, so later
     * changes made by the caller are what gets shown.
     */
    List<Order.OneBean> datas;
    Context context;
    /**
     * Marks the placeholder row; the default view type from RecyclerView.Adapter is 0, so 1000
     * cannot be confused with an order row.
     */
    int VIEW_TYPE = 1000;

    public OrderAdapter(Context context, List<Order.OneBean> datas) {
        this.context = context;
        this.datas = datas;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (VIEW_TYPE == viewType) {
            // Login state is checked only when a holder is created, so the placeholder layout is
            // chosen once per holder, not at bind time.
            if (UserDao.getInstance().isLogin()) {
                View view = LayoutInflater.from(context).inflate(R.layout.rv_no_data, parent, false);
                holder = new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.rv_no_login, parent, false);
                view.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                });
                holder = new ViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.order_row_one, parent, false);
            holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders are plain ViewHolder instances, so this check skips binding for
        // them.
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;
            final Order.OneBean order = datas.get(position);
            viewHolder.time.setText(order.getCreated_at());
            viewHolder.money.setText("￥" + order.getMoney());
            viewHolder.setId(order.getID());
            // Stored on the holder so the click listeners set in getOpinion read this row's id and
            // result when tapped.
            viewHolder.result = order.getResult();
            getOpinion(order, viewHolder);
        }

    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the adapter position.
        return i;
    }


    @Override
    public int getItemCount() {
        int count = datas.size();
        // An empty list still reports one item, e.g. 0 orders gives count 1, which is the
        // placeholder row.
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same empty test as getItemCount, so with 0 orders position 0 gets 1000, while
        // with 3 orders every position gets the default type.
        return datas.size() <= 0 ? VIEW_TYPE : super.getItemViewType(position);
    }

    /**
     * Caches the views of the order_row_one layout; id and result are written during binding and
     * read by the button listeners.
     */
    class MyHolder extends ViewHolder {
        public TextView money, time, option;
        public TextView tvjd, tvOverdue;
        public ProgressBar pdjd;
        public Button btdo;
        public int id;
        public int result;

        public void setId(int id) {
            this.id = id;
        }

        public MyHolder(View view) {
            super(view);
            money = view.findViewById(R.id.tv_money);
            option = view.findViewById(R.id.tv_option);
            tvjd = view.findViewById(R.id.tv_jd);
            time = view.findViewById(R.id.tv_data);
            pdjd = view.findViewById(R.id.pb_jd);
            btdo = view.findViewById(R.id.bt_do);
            tvOverdue = view.findViewById(R.id.tv_overdue);
        }
    }

    /**
     * Bare holder used for both placeholder layouts and as the base of MyHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Only result codes 1 to 5 have a case; any other value leaves the holder's views and listener
     * as they were from an earlier bind.
     */
    void getOpinion(final Order.OneBean one, final MyHolder holder) {
        int type = one.getResult();
        switch (type) {
            case 1:
                holder.option.setText("申请中");
                setBt(0, holder);
                holder.tvjd.setText("50%");
                holder.pdjd.setProgress(50);
                // In-progress, succeeded and failed orders (cases 1 to 3) open OrderDetailActivity
                // with the order as a Serializable extra plus its id and result.
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id", holder.id);
                        intent.putExtra("result", holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                holder.option.setText("申请成功");
                // Only the success case uses the "complete" button style; cases 1, 3 and 5 use the
                // "view" style.
                setBt(2, holder);
                holder.tvjd.setText("100%");
                holder.pdjd.setProgress(100);
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id", holder.id);
                        intent.putExtra("result", holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
            case 3:
                holder.option.setText("申请失败");
                setBt(0, holder);
                holder.tvjd.setText("100%");
                holder.pdjd.setProgress(100);
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id", holder.id);
                        intent.putExtra("result", holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
            case 4:
                holder.option.setText("还款中");
                setBt(1, holder);
                // This is the only case that touches tvOverdue's visibility.
                holder.tvOverdue.setVisibility(View.VISIBLE);
                //是否逾期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date begin = sdf.parse(one.getBegin_date());
                    Date now = sdf.parse(one.getSystem_date());
                    // Shifts the system date back by the term in days, then counts whole days from
                    // the begin date. Example: begin on day 0, system date day 10, term 30 gives
                    // num = (10 - 30) - 0 = -20, shown as 20 days remaining; system date day 35
                    // gives 5, shown as 5 days overdue.
                    Date nowLessTerm = new Date(now.getTime() - Integer.parseInt(one.getDay()) * 24L * 60L * 60L * 1000L);
                    long num = (nowLessTerm.getTime() - begin.getTime()) / (24 * 60 * 60 * 1000);
                    if (num <= 0) {
                        holder.tvOverdue.setText("剩余:" + Math.abs(num) + "天");
                    } else {
                        holder.tvOverdue.setText("逾期:" + Math.abs(num) + "天");
                    }
                } catch (ParseException e) {
                    // A date that fails to parse leaves the overdue text unchanged, and the
                    // repayment progress below is still set.
                    e.printStackTrace();
                }

                //还款比例
                double rateD = one.getBack_money() * 1.0 / one.getMoney() * 100;
                int rate = ((int) rateD);
                holder.pdjd.setProgress(rate);
                // The text is read back from the bar, so it shows the value the ProgressBar
                // accepted rather than the raw rate.
                holder.tvjd.setText(holder.pdjd.getProgress() + "%");
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repaying and repaid orders (cases 4 and 5) open OrderDetailPayActivity
                        // instead of OrderDetailActivity.
                        Intent intent = new Intent(context, OrderDetailPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id", holder.id);
                        intent.putExtra("result", holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
            case 5:
                holder.option.setText("还款完成");
                setBt(0, holder);
                holder.tvjd.setText("100%");
                holder.pdjd.setProgress(100);
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderDetailPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id", holder.id);
                        intent.putExtra("result", holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * 0 查看
     * 1 继续
     * 2 完成
     *
     * @param type
     */
    void setBt(int type, MyHolder holder) {
        // Sets text, background and text colour together; a type other than 0, 1 or 2 leaves the
        // button as it was.
        switch (type) {
            case 0:
                holder.btdo.setText("查看");
                holder.btdo.setBackgroundResource(R.drawable.order_goto);
                holder.btdo.setTextColor(context.getResources().getColor(R.color.myblue));
                break;
            case 1:
                holder.btdo.setText("继续");
                holder.btdo.setBackgroundResource(R.drawable.order_continue);
                holder.btdo.setTextColor(context.getResources().getColor(R.color.myred));
                break;
            case 2:
                holder.btdo.setText("完成");
                holder.btdo.setBackgroundResource(R.drawable.order_complete);
                holder.btdo.setTextColor(context.getResources().getColor(R.color.mygray));
                break;
        }
    }
}
