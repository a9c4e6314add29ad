/*
 * Sends two requests through OtherDao. The Yzm widget's click asks for an SMS code for the typed
 * phone, and onClick sends phone, new password and code to reCode behind a spinner. Both answers
 * reach netDone, told apart by the marks "smcode" and "recode". Only a successful reset closes the
 * screen; any failure leaves the form as typed so the user can correct it and send again.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;
import com.bralavo.altsdk.widget.Yzm;

import java.util.HashMap;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.OtherDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * Resets a forgotten password with an SMS code. The fields and the bt_ok handler are wired by the
 * committed CzCodeActivity_ViewBinding, so they carry no ButterKnife annotations here.
 */
public class CzCodeActivity extends BaseActivity implements BackRest.DoInView {

    TopBar tb;
    EditText etNum;
    EditText etYzm;
    EditText etNewcode;
    EditText etRecode;
    Button btOk;
    Yzm yzm;

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cz_code);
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

        // As in RegistActivity: a malformed phone sends nothing and keeps the button clickable.
        yzm.setMyYzmClick(new Yzm.MyYzmClick() {
            @Override
            public boolean click() {
                // Returning false tells Yzm the click was turned down; true reports that the
                // request was sent.
                if (!Validate.isMobile(etNum.getText().toString().trim())) {
                    ToastUtil.show("请检查手机号是否填写正确");
                    return false;
                } else {
                    OtherDao.getInstance().smsCode(CzCodeActivity.this, etNum.getText().toString().trim());
                    return true;
                }
            }
        });
        initData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this, getString(R.string.waiting));
    }

    public void onClick() {
        if (checkData()) {
            // The new password goes as "pwd". The repeat field is only compared here and is never
            // sent.
            HashMap<String, Object> info = new HashMap<>();
            info.put("tel", etNum.getText().toString().trim());
            info.put("pwd", etNewcode.getText().toString().trim());
            info.put("verify_code", etYzm.getText().toString().trim());
            pd.show();
            OtherDao.getInstance().reCode(this, info);
        }
    }

    /**
     * Same order and messages as RegistActivity.checkData: stops at the first fault.
     */
    boolean checkData() {
        // f stays false unless every check passes, so each early branch both toasts and rejects.
        boolean f = false;
        if (!Validate.isMobile(etNum.getText().toString().trim())) {
            ToastUtil.show("手机号不正确");
        } else if (etNewcode.length() < 6) {
            ToastUtil.show("密码太短");
        } else if (!etNewcode.getText().toString().trim().equals(etRecode.getText().toString().trim())) {
            ToastUtil.show("密码不一致");
        } else if (TextUtils.isEmpty(etYzm.getText().toString())) {
            ToastUtil.show("验证码不能为空");
        } else {
            f = true;
        }
        return f;
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // The spinner is closed for both marks, though only the reset request showed it.
        Ui.dismissPd(pd);
        if ("recode".equals(mark)) {
            switch (code) {
                case "success":
                    // Success finishes the screen and returns to whatever opened it.
                    ToastUtil.show("修改成功");
                    finish();
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }

        if ("smcode".equals(mark)) {
            switch (code) {
                case "success":
                    // The SMS answer only toasts; the fields stay as they are.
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
        // A failure of either request lands here, and both get the same toast.
        Ui.dismissPd(pd);
        ToastUtil.show("网络错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }
}
