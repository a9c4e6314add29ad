/*
 * Handles login from a phone number and password, with links to the register and reset screens.
 * initData reads optional prefilled "name" and "pwd" extras, and initView sizes the field icons
 * and fills the fields. onNewIntent repeats both steps for a new intent. A valid login click shows
 * a blocking dialog and calls UserDao. The result comes back through netDone, which dismisses the
 * dialog and, when it succeeds, opens the main screen and finishes.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.tools.UiUtils;
import com.bralavo.altsdk.until.ToastUtil;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * Acts as the network callback for UserDao, so both netDone and netFail must dismiss the dialog
 * shown at login.
 */
public class LoginActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.bt_close)
    Button btClose;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.bt_regist)
    Button btRegist;
    @BindView(R.id.bt_login)
    Button btLogin;
    /**
     * These are set from intent extras and are null when the extras are absent. In that case the
     * fields are left empty.
     */
    String name, pwd;
    ProgressDialog pd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initData();
        initView();
    }


    /**
     * Called again from onNewIntent, so the values always reflect the most recent intent.
     */
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() in initData would still return the first intent and the
        // new extras would be ignored.
        setIntent(intent);
        initData();
        initView();
    }


    /**
     * Runs again on each new intent, so a new dialog is created each time and fields are only
     * overwritten when the new extra is non-empty.
     */
    public void initView() {
        super.initView();

        pd = Ui.getPDnoTouch(this, "正在登入...");
        // Index 2 is the end (right) drawable. setCompoundDrawables uses each drawable's bounds as
        // they are, so bounds are set first: 30 dp square, for example 60×60 px at density 2. The
        // left and top slots are passed as null.
        Drawable drawable = etName.getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etName.setCompoundDrawables(null, null, drawable, etName.getCompoundDrawables()[3]);
        }

        drawable = etPwd.getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etPwd.setCompoundDrawables(null, null, drawable, etPwd.getCompoundDrawables()[3]);
        }

        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }
        if (!TextUtils.isEmpty(pwd)) {
            etPwd.setText(pwd);
        }

    }


    @OnClick({R.id.bt_login, R.id.bt_forget, R.id.bt_regist})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:

                // The dialog is shown only after validation passes, so a rejected form never
                // leaves it on screen.
                if (checkData()) {
                    pd.show();
                    UserDao.getInstance().login(this, etName.getText().toString().trim(), etPwd.getText().toString().trim());
                }

                break;
            case R.id.bt_forget:
                // This screen finishes when it hands off, so returning to login needs a new start.
                startActivity(new Intent(this, CzCodeActivity.class));
                finish();
                break;
            case R.id.bt_regist:
                startActivity(new Intent(this, RegistActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        Ui.dismissPd(pd);
        // Results with other marks only dismiss the dialog. Any login code other than "success"
        // shows the server's summary.
        if ("login".equals(mark)) {
            switch (code) {
                case "success":
                    ToastUtil.show("登入成功");
                    Ui.startActivityOnly(this, MainActivity.class);
                    YzDao.getInstance().getYz(this);
                    finish();
                    break;
                default:
                    ToastUtil.show(summary);
                    return;

            }
        }

    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);

    }

    boolean checkData() {
        // The phone number is checked first, so with both fields bad only the phone message
        // appears.
        if (!Validate.isMobile(etName.getText().toString().trim())) {
            ToastUtil.show("手机号不正确");
            return false;
        } else if (etPwd.length() < 6) {

            ToastUtil.show("密码太短");
            return false;
        }
        return true;
    }

    @OnClick(R.id.bt_close)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here too, so it does not outlive the activity when the screen
        // closes during a request.
        Ui.dismissPd(pd);
    }
}
