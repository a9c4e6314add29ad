/*
 * Collects a phone number, a password typed twice, an SMS code and an invite code, and submits
 * them for registration. The Yzm widget's click callback checks the phone number and asks OtherDao
 * to send an SMS code. The register button runs checkData and, only if every check passes, shows
 * the progress dialog and calls UserDao.regist. Replies come back through netDone and netFail,
 * which tell the two requests apart by mark ("regist" or "smcode"); a successful registration
 * closes the screen. initView must run before any click, because it creates the dialog that
 * onClick shows.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.tools.UiUtils;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.Yzm;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.OtherDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

public class RegistActivity extends BaseActivity implements BackRest.DoInView {


    @BindView(R.id.bt_close)
    Button btClose;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_repwd)
    EditText etRepwd;
    @BindView(R.id.et_invite)
    EditText etInvite;
    @BindView(R.id.bt_regist)
    Button btRegist;
    @BindView(R.id.yzm)
    Yzm yzm;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.activity_login)
    LinearLayout activityLogin;

    /**
     * Created in initView and shown only for the register request. netDone, netFail and onDestroy
     * all dismiss it.
     */
    ProgressDialog pd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // The callback returns false without sending anything when the phone number fails
        // Validate.isMobile. It returns true after the SMS request has been sent.
        yzm.setMyYzmClick(new Yzm.MyYzmClick() {
            @Override
            public boolean click() {

                if (!Validate.isMobile(etName.getText().toString().trim())) {

                    ToastUtil.show("请检查手机号是否填写正确");
                    return false;
                } else {

                    // This activity is passed as the BackRest.DoInView receiver, so the outcome of
                    // the SMS request arrives through netDone or netFail.
                    OtherDao.getInstance().smsCode(RegistActivity.this, etName.getText().toString().trim());

                    return true;
                }


            }
        });
        // initView runs after initData and within onCreate, so pd exists before the user can tap
        // register.
        initData();
        initView();


    }


    @Override
    public void initData() {
        super.initData();


    }


    @Override
    public void initView() {
        super.initView();
        // The dialog is built once here and reused for every register attempt.
        pd = Ui.getPDnoTouch(this, "正在注册...");
        // getCompoundDrawables returns left, top, right and bottom, so [2] is the right icon.
        // setCompoundDrawables uses the drawable's own bounds, which is why they are set to a 30
        // dp square first. Null is passed for left and top, so only the right and bottom drawables
        // remain.
        Drawable di = etName.getCompoundDrawables()[2];
        if (di != null) {   //有右设置(右侧下标是[2]）

            di.setBounds(0, 0, UiUtils.dip2px(this,30), UiUtils.dip2px(this,30));//你可以自己设置大小
            etName.setCompoundDrawables(null, null, di, etName.getCompoundDrawables()[3]);


        }

        // The password, repeat and invite fields get the same right-icon resizing as the phone
        // field above.
        di = etPwd.getCompoundDrawables()[2];
        if (di != null) {   //有右设置(右侧下标是[2]）

            di.setBounds(0, 0, UiUtils.dip2px(this,30), UiUtils.dip2px(this,30));//你可以自己设置大小
            etPwd.setCompoundDrawables(null, null, di, etPwd.getCompoundDrawables()[3]);


        }

        di = etRepwd.getCompoundDrawables()[2];
        if (di != null) {   //有右设置(右侧下标是[2]）

            di.setBounds(0, 0, UiUtils.dip2px(this,30), UiUtils.dip2px(this,30));//你可以自己设置大小
            etRepwd.setCompoundDrawables(null, null, di, etRepwd.getCompoundDrawables()[3]);


        }
        di = etInvite.getCompoundDrawables()[2];
        if (di != null) {   //有右设置(右侧下标是[2]）

            di.setBounds(0, 0, UiUtils.dip2px(this,30), UiUtils.dip2px(this,30));//你可以自己设置大小

            etInvite.setCompoundDrawables(null, null, di, etInvite.getCompoundDrawables()[3]);


        }


    }

    @OnClick({R.id.bt_regist})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_regist:
                // checkData shows its own toast on failure. The dialog and the request start only
                // when it returns true.
                if (checkData()) {
                    pd.show();
                    // Every value is trimmed before sending. The repeated password is not sent; it
                    // is only compared in checkData.
                    UserDao.getInstance().regist(this,
                            etName.getText().toString().trim(),
                            etPwd.getText().toString().trim(),
                            etYzm.getText().toString().trim(),
                            etInvite.getText().toString().trim()
                            );
                }

                break;
        }
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // Runs for every reply, including the SMS one, which never showed the dialog. Dismissing
        // it there is harmless.
        Ui.dismissPd(pd);
        if ("regist".equals(mark)) {
            switch (code) {
                // Only the "success" code closes the screen. Any other code shows the server
                // text in summary and keeps the form open.
                case "success":
                    ToastUtil.show("注册成功");
                    finish();
                    break;

                default:
                    ToastUtil.show(summary);
                    break;
            }
        }

        // An SMS reply with "success" shows a confirmation toast. Any other code shows the
        // server's summary text.
        if ("smcode".equals(mark)) {
            switch (code) {
                case "success":
                    ToastUtil.show("获取成功");
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        // A failed request only closes the dialog. The form stays open with its input, so the user
        // can tap register again.
        Ui.dismissPd(pd);
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: valid phone, password
     * of at least 6 characters, matching repeat, then a non-empty SMS code. For example, the
     * password "12345" has length 5 < 6 and gives the too-short message. The length check counts
     * the untrimmed text while the match uses trimmed text, so " abcde" passes the length check.
     * The invite code is not checked and may be empty.
     */
    boolean checkData() {
        boolean f = false;
        if (!Validate.isMobile(etName.getText().toString().trim())) {
            ToastUtil.show("手机号不正确");
        } else if (etPwd.length() < 6) {
            ToastUtil.show("密码太短");
        } else if (!etPwd.getText().toString().trim().equals(etRepwd.getText().toString().trim())) {

            ToastUtil.show("密码不一致");
        } else if (TextUtils.isEmpty(etYzm.getText().toString())) {
            ToastUtil.show("验证码不能为空");
        }
        else {
            f = true;
        }

        return f;
    }

    /**
     * Closes the screen. onDestroy then dismisses the dialog.
     */
    @OnClick(R.id.bt_close)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no reply ever arrived, this keeps the dialog from outliving the activity.
        Ui.dismissPd(pd);
    }
}
