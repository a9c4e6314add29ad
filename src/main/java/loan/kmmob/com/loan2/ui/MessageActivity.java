/*
 * Shows a pull-to-refresh list of messages that MessageDao fetches. onCreate shows a blocking
 * dialog, starts the first fetch, and then builds the adapter over the DAO's list. Each pull sends
 * the same fetch again. netDone and netFail end the refresh spinner and the dialog, and a
 * successful fetch tells the adapter to redraw.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.MessageAdapter;
import loan.kmmob.com.loan2.bean.Message;
import loan.kmmob.com.loan2.dao.MessageDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

public class MessageActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.sf_message_fresh)
    SwipeRefreshLayout sfMessageFresh;
    @BindView(R.id.lv_message)
    ListView lvMessage;

    /**
     * This is the list object the DAO returns, and the adapter wraps that same object. A
     * successful fetch only calls notifyDataSetChanged, so new rows appear only as that list is
     * updated in place.
     */
    List<Message> messages;
    MessageDao messageDao;
    MessageAdapter messageAdapter;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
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

        // The first fetch is sent before initData creates the adapter, so the reply is expected
        // after onCreate has finished.
        pd = Ui.getPDnoTouch(this);
        pd.setMessage(getString(R.string.waiting));
        pd.show();
        MessageDao.getInstance().getMessage(this);
        initData();
        initView();
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // Only "getmessage" replies change the spinner or the list. Other marks just reach the
        // final dismiss.
        if ("getmessage".equals(mark)) {
            switch (code) {
                case "success":
                    messageAdapter.notifyDataSetChanged();
                    sfMessageFresh.setRefreshing(false);
                    pd.dismiss();
                    break;

                // Any code other than "success" stops the spinner and shows the server's summary,
                // and the list keeps its old rows.
                default:
                    sfMessageFresh.setRefreshing(false);
                    ToastUtil.show(summary);
                    break;
            }
        }
        // The dialog is dismissed for every mark and code.
        pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pd.dismiss();
    }

    @Override
    public void netFail(Call call) {
        sfMessageFresh.setRefreshing(false);
        ToastUtil.show("网络错误");
        pd.dismiss();
    }

    @Override
    public void initView() {
        super.initView();
        lvMessage.setAdapter(messageAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        messages = MessageDao.getInstance().getMessages();
        // The spinner starts as refreshing for the initial fetch and is turned off only by a reply
        // or a failure.
        sfMessageFresh.setRefreshing(true);
        messageAdapter = new MessageAdapter(messages, this);
        sfMessageFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reuses the same request and callback, but it does not show the dialog
                // again.
                MessageDao.getInstance().getMessage(MessageActivity.this);

            }
        });
    }
}
