package loan.kmmob.com.loan2.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.Order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpUiSmokeHelperTest {

    @Test
    public void czCode() {
        CzCodeActivity a = Robolectric.buildActivity(CzCodeActivity.class).setup().get();
        a.btOk.performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        a.etNum.setText("13812345678");
        a.etNewcode.setText("123");
        a.onClick();
        assertEquals("密码太短", ShadowToast.getTextOfLatestToast());
        a.etNewcode.setText("123456");
        a.etRecode.setText("123457");
        a.onClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        a.etRecode.setText("123456");
        a.onClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        a.netDone("smcode", "x", "success", null);
        assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
        a.netDone("recode", "bad", "failure", null);
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.netDone("recode", "ok", "success", null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void infoF() {
        InfoActivityF a = Robolectric.buildActivity(InfoActivityF.class).setup().get();
        assertEquals(3, a.days.length);
        a.btFNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        a.tvFTime.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        a.netDone("upinfo", "s", "success", null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void infoAndContact() {
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        a.onClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        a.netDone("upinfo", "no", "failure_x", null);
        assertEquals("no", ShadowToast.getTextOfLatestToast());
        a.netDone("upinfo", "s", "failure_recommit_is_not_allow_exception", null);
        assertTrue(a.isFinishing());
        ContactActivity c = Robolectric.buildActivity(ContactActivity.class).setup().get();
        c.onClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        c.netDone("upcontact", "s", "success", null);
        assertTrue(c.isFinishing());
    }

    @Test
    public void commit() {
        CommitActivity a = Robolectric.buildActivity(CommitActivity.class).setup().get();
        a.netDone("commit", "", "success", null);
        assertEquals(a.getString(R.string.commit_success_message), ShadowToast.getTextOfLatestToast());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void orders() {
        Order.OneBean one = new Gson().fromJson("{\"ID\":5,\"money\":1000,\"back_money\":300,\"day\":\"7\",\"created_at\":\"2024-01-01\",\"result\":4}", Order.OneBean.class);
        Intent in = new Intent();
        in.putExtra("order", one);
        in.putExtra("id", 5);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, in).setup().get();
        assertEquals("￥1000", d.tvMoney.getText().toString());
        assertEquals("7天", d.tvDay.getText().toString());
        OrderDetailPayActivity p = Robolectric.buildActivity(OrderDetailPayActivity.class, in).setup().get();
        assertEquals("￥700", p.tvOwe.getText().toString());
        p.netDone("getzfb", "s", "success", "alipays://platformapi/startapp?x=1");
        assertEquals("未找到支付应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleAbout() {
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.lv_article));
        AboutActivity b = Robolectric.buildActivity(AboutActivity.class).setup().get();
        b.netDone("getabout", "s", "success", "关于文本");
        assertEquals("关于文本", ((TextView) b.findViewById(R.id.tv_about)).getText().toString());
    }
}
