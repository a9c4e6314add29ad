/*
 * Draws the shared step strip and, if the server gave the contact step a reason, shows that reason
 * above the form. On a tap, checkData requires all six fields. The trimmed values then go in a map
 * to YzDao.upContact behind a spinner. For the "upcontact" mark, netDone treats a success and a
 * refused resubmit the same way: it asks YzDao for the next screen, opens it if there is one, and
 * finishes.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.HashMap;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * Contact step (VERIFY_CONTACT): relation, name and phone of two contacts, sent through upContact.
 */
public class ContactActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.et_relation1)
    EditText etRelation1;
    @BindView(R.id.et_name1)
    EditText etName1;
    @BindView(R.id.et_tel1)
    EditText etTel1;
    @BindView(R.id.et_relation2)
    EditText etRelation2;
    @BindView(R.id.et_name2)
    EditText etName2;
    @BindView(R.id.et_tel2)
    EditText etTel2;
    @BindView(R.id.bt_next)
    Button btNext;

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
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
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this, getString(R.string.waiting));
        ptTip.frView(YzDao.getInstance().getPtData());

        // indexOfStep returns -1 when the config has no contact step. Then reason stays null and
        // tvReason keeps the visibility the layout gives it.
        int i = YzDao.getInstance().indexOfStep(Config.VERIFY_CONTACT);
        String reason = null;
        if (i != -1) {
            YzConfig yzConfig = YzDao.getInstance().getYzConfig().get(i);
            reason = yzConfig.getReason();
        }
        // TextUtils.isEmpty covers both null and "", so a step without a reason shows nothing
        // extra.
        if (!TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        if (checkData()) {
            // Values are trimmed before they go into the map, so leading or trailing spaces are
            // never sent.
            HashMap<String, Object> info = new HashMap<>();
            info.put("relation1", etRelation1.getText().toString().trim());
            info.put("name1", etName1.getText().toString().trim());
            info.put("tel1", etTel1.getText().toString().trim());
            info.put("relation2", etRelation2.getText().toString().trim());
            info.put("name2", etName2.getText().toString().trim());
            info.put("tel2", etTel2.getText().toString().trim());
            pd.show();
            YzDao.getInstance().upContact(this, info);
        }
    }

    boolean checkData() {
        EditText[] fields = {etRelation1, etName1, etTel1, etRelation2, etName2, etTel2};
        for (EditText field : fields) {
            // Trimming first means a field of only spaces counts as empty. The first empty field
            // stops the check with one toast, whichever of the six it is.
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                ToastUtil.show("请完善信息");
                return false;
            }
        }
        return true;
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        if ("upcontact".equals(mark)) {
            switch (code) {
                case "success":
                // This code takes the same path as a success, so a step the server won't take
                // again never keeps the user on this screen.
                case "failure_recommit_is_not_allow_exception":
                    // This gives the Class of the screen to open next, or null; with null the
                    // screen only finishes, going back to whatever opened it.
                    Class nextAc = YzDao.getInstance().nextNecAc(true);
                    if (nextAc != null) {
                        startActivity(new Intent(this, nextAc));
                    }
                    finish();
                    break;
                default:
                    ToastUtil.show(summary);
                    break;
            }
        }
        // The spinner is closed after the branch runs, and for every mark, handled or not.
        Ui.dismissPd(pd);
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
