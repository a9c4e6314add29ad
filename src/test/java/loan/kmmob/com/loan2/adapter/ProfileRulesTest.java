/*
 * Checks how the order and message adapters and the feedback form turn data into what is shown.
 * They are bound against a bare Activity, and the intents they start are read back from
 * Robolectric. Order rows come from JSON read through Gson and are judged by their texts and by
 * the screen their button starts. The empty-list case also runs OrderActivity through Screens
 * against the Backend server. tearDown logs out so a stored login never reaches the next test.
 */
package loan.kmmob.com.loan2.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralavo.altsdk.data.MySharedPregences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.Backend;
import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.Screens;
import loan.kmmob.com.loan2.bean.Message;
import loan.kmmob.com.loan2.bean.Order;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.FeedBackActivity;
import loan.kmmob.com.loan2.ui.LoginActivity;
import loan.kmmob.com.loan2.ui.OrderActivity;
import loan.kmmob.com.loan2.ui.OrderDetailActivity;
import loan.kmmob.com.loan2.ui.OrderDetailPayActivity;
import loan.kmmob.com.loan2.until.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    Activity activity;

    @Before
    public void setUp() {
        // Starts the Backend server before any screen or request needs it.
        Backend.url();
        // A bare Activity serves as context; startActivity calls from the adapters are recorded on
        // it rather than opened.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UserDao.getInstance().loginOut();
    }

    /** One data row bound from the order's JSON. */
    OrderAdapter.MyHolder row(String json) {
        List<Order.OneBean> list = new ArrayList<>();
        list.add(new Gson().fromJson(json, Order.OneBean.class));
        OrderAdapter adapter = new OrderAdapter(activity, list);
        // The view type at position 0 picks the layout, so a data row and a placeholder row each
        // get their own holder.
        OrderAdapter.MyHolder h = (OrderAdapter.MyHolder) adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(h, 0);
        return h;
    }

    /** The screen last started, taken off both of Robolectric's lists (Screens reads them too). */
    android.content.Intent started() {
        // Both lists must be drained; otherwise a later check, or a Screens pass, would still see
        // this start.
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Status text, button, progress text and bar, overdue text or "gone", and the screen the button opens. */
    String shown(OrderAdapter.MyHolder h) {
        // Clicking first makes next the intent this row's button started; "-" means nothing was
        // started.
        h.btdo.performClick();
        android.content.Intent next = started();
        return h.option.getText() + " " + h.btdo.getText() + " " + h.tvjd.getText() + " " + h.pdjd.getProgress() + " "
                + (h.tvOverdue.getVisibility() == View.VISIBLE ? h.tvOverdue.getText() : "gone") + " "
                + (next == null ? "-" : next.getComponent().getShortClassName() + "#" + next.getIntExtra("id", 0));
    }

    @Test
    public void opinionStatesAndDays() {
        // Every case lends 1000, and the system date is ten days after the begin date.
        String base = "{\"ID\":9,\"money\":1000,\"back_money\":0,\"day\":\"7\",\"begin_date\":\"2024-01-01\",\"system_date\":\"2024-01-11\",\"result\":";
        assertEquals("申请中 查看 50% 50 gone .ui.OrderDetailActivity#9", shown(row(base + "1}")));
        assertEquals("申请成功 完成 100% 100 gone .ui.OrderDetailActivity#9", shown(row(base + "2}")));
        assertEquals("申请失败 查看 100% 100 gone .ui.OrderDetailActivity#9", shown(row(base + "3}")));
        assertEquals("还款完成 查看 100% 100 gone .ui.OrderDetailPayActivity#9", shown(row(base + "5}")));
        // The unknown result 9 leaves the status, the progress text and the bar empty, and its
        // button starts nothing.
        assertEquals(" 查看  0 gone -", shown(row(base + "9}")));
        // Repaying: system date minus the term, minus the begin date, in days.
        assertEquals("还款中 继续 0% 0 逾期:3天 .ui.OrderDetailPayActivity#9", shown(row(base + "4}")));
        // With 333 of 1000 paid back the progress reads 33. A 14 day term gives 14 - 10 = 4 days
        // left, and a 10 day term gives 0.
        base = base.replace("\"back_money\":0", "\"back_money\":333");
        assertEquals("还款中 继续 33% 33 剩余:4天 .ui.OrderDetailPayActivity#9", shown(row(base.replace("\"7\"", "\"14\"") + "4}")));
        assertEquals("还款中 继续 33% 33 剩余:0天 .ui.OrderDetailPayActivity#9", shown(row(base.replace("\"7\"", "\"10\"") + "4}")));
        // An unreadable date leaves the days out.
        assertEquals("还款中 继续 33% 33  .ui.OrderDetailPayActivity#9", shown(row(base.replace("2024-01-01", "") + "4}")));
    }

    @Test
    public void placeholderRows() {
        OrderAdapter adapter = new OrderAdapter(activity, new ArrayList<Order.OneBean>());
        // An empty list still gives one row, the not-logged-in placeholder whose bt_login opens
        // LoginActivity.
        assertEquals(1, adapter.getItemCount());
        View v = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0)).itemView;
        assertEquals("您还未登录", ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
        v.findViewById(R.id.bt_login).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // Logged in, and the list answers an HTTP error: "NOLOGIN" gives the no-data row.
        MySharedPregences.getSharedPregences(Config.SP_NAME).edit().putString(UserDao.SP_USERDATA, "{\"token\":\"t7\"}").commit();
        // loadData reads the token just written to preferences, so the user counts as logged in
        // without any login request.
        UserDao.getInstance().loadData();
        String list = Config.USER_ORDER;
        // Config.USER_ORDER is static and shared with every later test, so the finally block puts
        // it back even when the wait fails.
        Config.USER_ORDER = Backend.url() + "/user/applicant/none";
        try {
            Screens screens = new Screens();
            screens.launch(new android.content.Intent(activity, OrderActivity.class));
            // Screens runs OrderActivity's request on the main looper until the no-data text
            // shows, for at most 10 s.
            assertTrue(screens.until(() -> screens.text().contains("暂无数据")));
        } finally {
            Config.USER_ORDER = list;
        }
    }

    @Test
    public void messageReadFlag() {
        List<Message> messages = new Gson().fromJson("[{\"id\":1,\"title\":\"a\",\"is_read\":1},{\"id\":2,\"title\":\"b\",\"is_read\":0},"
                + "{\"id\":3,\"title\":\"c\",\"is_read\":2}]", new TypeToken<List<Message>>() {}.getType());
        MessageAdapter adapter = new MessageAdapter(messages, activity);
        StringBuilder flags = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++)
            flags.append(((TextView) adapter.getView(i, null, new FrameLayout(activity)).findViewById(R.id.tv_message_is_read)).getText());
        // is_read 1 reads as already read, while both 0 and the unexpected 2 read as unread.
        assertEquals("(已读)(未读)(未读)", flags.toString());
        // A null list gives a count of 0.
        assertEquals(0, new MessageAdapter(null, activity).getCount());
    }

    @Test
    public void feedbackCheck() {
        FeedBackActivity feed = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each form leaves at least one field empty or blank, so every one must be refused.
        String[][] forms = {{"", ""}, {"  ", "13900007005"}, {"还款页打不开", " "}};
        for (String[] form : forms) {
            ((TextView) feed.findViewById(R.id.et_content)).setText(form[0]);
            ((TextView) feed.findViewById(R.id.et_num)).setText(form[1]);
            // Reset so that the toast checked is the one from this click.
            ShadowToast.reset();
            ((Button) feed.findViewById(R.id.bt_next)).performClick();
            // A throwaway Screens serves only to run the main looper.
            new Screens().run(300);
            assertEquals("请完善信息", String.valueOf(ShadowToast.getTextOfLatestToast()));
            // A refused form keeps the screen open.
            assertFalse(feed.isFinishing());
        }
    }
}
