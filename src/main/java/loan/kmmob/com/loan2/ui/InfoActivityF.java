/*
 * Collects seven values and sends them with the person step's upInfo call. Three are typed, three
 * are picked from lists, and the remark is typed too. Tapping the time, number or goods field
 * opens pick with the matching array, which writes the choice back into that field. bt_f_next
 * checks that all seven are filled and posts them behind a spinner. netDone then moves on the same
 * way InfoActivity does, for a success or a refused resubmit.
 */
package loan.kmmob.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.HashMap;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.BaseActivity;

import okhttp3.Call;

/**
 * Upload-mode form that stands in for the person step. The fields, the string arrays and the
 * onViewClicked handler are wired by the committed InfoActivityF_ViewBinding, so they carry no
 * ButterKnife annotations here.
 */
public class InfoActivityF extends BaseActivity implements BackRest.DoInView {

    TopBar tb;
    EditText etFName;
    EditText etFTel;
    EditText etFQuAddress;
    TextView tvFTime;
    TextView tvFNumber;
    TextView tvFGoods;
    EditText etFRemark;
    ScrollView scContent;
    Button btFNext;
    LinearLayout activityInfoF;

    /**
     * Only pick reads these, and the dialog lists each array in its stored order.
     */
    String[] goods;
    String[] days;
    String[] numbers;

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_f);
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
    }

    /**
     * One handler serves four views, chosen by view id; an id not listed does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_f_time:
                // Each list field is paired with its own array, so a choice only ever fills the
                // field that was tapped.
                pick(tvFTime, days);
                break;
            case R.id.tv_f_number:
                pick(tvFNumber, numbers);
                break;
            case R.id.tv_f_goods:
                pick(tvFGoods, goods);
                break;
            case R.id.bt_f_next:
                if (checkData()) {
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("name", etFName.getText().toString().trim());
                    info.put("tel", etFTel.getText().toString().trim());
                    info.put("address", etFQuAddress.getText().toString().trim());
                    // The picked fields are sent as their displayed text, not as an index into the
                    // arrays.
                    info.put("time", tvFTime.getText().toString().trim());
                    info.put("number", tvFNumber.getText().toString().trim());
                    info.put("goods", tvFGoods.getText().toString().trim());
                    info.put("remark", etFRemark.getText().toString().trim());
                    pd.show();
                    // This makes the same upInfo call as InfoActivity with other keys, so the
                    // reply still comes back under "upinfo".
                    YzDao.getInstance().upInfo(this, info);
                }
                break;
        }
    }

    /**
     * Shows the choices in a list dialog and puts the chosen one into the field.
     */
    void pick(final TextView field, final String[] items) {
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in items, so the field gets exactly the
                        // listed text; closing the dialog without a choice leaves the field
                        // unchanged.
                        field.setText(items[which]);
                    }
                }).show();
    }

    /**
     * Every field is required, trimmed text counts.
     */
    boolean checkData() {
        // Seven checks in one condition, so one toast covers whichever field is missing, and the
        // remark is required too.
        if (TextUtils.isEmpty(etFName.getText().toString().trim())
                || TextUtils.isEmpty(etFTel.getText().toString().trim())
                || TextUtils.isEmpty(etFQuAddress.getText().toString().trim())
                || TextUtils.isEmpty(tvFTime.getText().toString().trim())
                || TextUtils.isEmpty(tvFNumber.getText().toString().trim())
                || TextUtils.isEmpty(tvFGoods.getText().toString().trim())
                || TextUtils.isEmpty(etFRemark.getText().toString().trim())) {
            ToastUtil.show("请完善信息");
            return false;
        }
        return true;
    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // The spinner closes before the branch runs, so it is gone before the next screen starts.
        Ui.dismissPd(pd);
        if ("upinfo".equals(mark)) {
            switch (code) {
                case "success":
                case "failure_recommit_is_not_allow_exception":
                    // YzDao names the next screen, or gives null when none is left; either way
                    // this form finishes.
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
    }

    @Override
    public void netFail(Call call) {
        // A failed request keeps every field and choice, so the user can tap next again as is.
        Ui.dismissPd(pd);
        ToastUtil.show("网络错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }
}
