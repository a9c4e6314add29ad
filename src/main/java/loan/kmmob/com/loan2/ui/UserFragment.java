/*
 * Builds the account page: avatar, phone number, credit limit, amount to repay, a list of four
 * action rows and navigation buttons. onCreateView inflates and binds the layout, creates the
 * progress dialog and fills the rows. Each onResume calls initView, which rebuilds the list
 * adapter and re-reads everything from UserDao. Row taps for the hotline and the QQ chat may show
 * the dialog and start a config load; netDone and netFail dismiss it for any reply without reading
 * the result.
 */
package loan.kmmob.com.loan2.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralavo.altsdk.Permission.PermissionTool;
import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Qq;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.SettingRowAdapter;
import loan.kmmob.com.loan2.bean.Row;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.UserDao;

import okhttp3.Call;

public class UserFragment extends BaseFragment implements BackRest.DoInView {


    @BindView(R.id.sd_head)
    SimpleDraweeView sdHead;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.tv_daihuan)
    TextView tvDaihuan;
    @BindView(R.id.bt_edit)
    Button btEdit;
    @BindView(R.id.lv_row)
    RecyclerView lvRow;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.bt_setting)
    Button btSetting;


    /**
     * Refilled by initData. Positions 0 to 3 match the cases in the row click switch.
     */
    List<Row> rows = new ArrayList<>();

    SettingRowAdapter rowsAdapter;

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user, container, false);

        ButterKnife.bind(this, view);

        pd = Ui.getPDnoTouch(getActivity(), "获取数据中...");
        // Runs each time the view is created. rows.clear() in initData keeps the list from holding
        // duplicate rows when the view is recreated.
        initData();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-reading user data on resume updates the page after returning from login, profile
        // editing or settings.
        initView();

    }

    @Override
    public void initView() {
        super.initView();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvRow.setLayoutManager(mLayoutManager);
        rowsAdapter = new SettingRowAdapter(getActivity(), rows);

        lvRow.setAdapter(rowsAdapter);
        rowsAdapter.setOnItemClick(new SettingRowAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Position 0 only shows a "not open yet" toast.
                switch (position) {
                    case 0:
                        ToastUtil.show("暂不开放");
                        break;
                    case 1:

                        // If the config is loaded and CALL_PHONE is missing, this tap only
                        // requests the permission with request code 1; a later tap places the
                        // call. If the config is not loaded, the dialog shows while it loads, and
                        // the call also needs another tap.
                        if (ConfigDao.getInstance().isConfig()) {
                            String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                            if (!PermissionTool.checkPermission(permissions)) {

                                ActivityCompat.requestPermissions(getActivity(), permissions, 1);
                            } else {
                                // ACTION_CALL dials straight away instead of opening the dialer,
                                // which is why the CALL_PHONE permission check comes first.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ConfigDao.getInstance().getConfigs().getTel_400()));
                                startActivity(intent);
                            }


                        } else {
                            pd.show();
                            ConfigDao.getInstance().getConfig(UserFragment.this);
                        }


                        break;
                    case 2:

                        if (UserDao.getInstance().isLogin()) {
                            // A logged-in user's own QQ is used, otherwise the config's default once
                            // it is loaded. String concatenation turns a null value into "null".
                            new Qq().openConnect(getActivity(), "" + UserDao.getInstance().getUserData().getQq());
                        } else {
                            // The dialog shows and a config load starts even when the config is
                            // already loaded. In that case the default QQ chat also opens right
                            // away.
                            pd.show();
                            if (ConfigDao.getInstance().isConfig()) {
                                new Qq().openConnect(getActivity(), "" + ConfigDao.getInstance().getConfigs().getDefault_qq());
                            }
                            ConfigDao.getInstance().getConfig(UserFragment.this);


                        }


                        break;
                    case 3:

                        startActivity(new Intent(getActivity(), FeedBackActivity.class));
                        break;

                }

            }
        });

        // getUserData is used here without a login check, so it must return an object even when
        // logged out.
        String icon = UserDao.getInstance().getUserData().getIcon();

        if (!TextUtils.isEmpty(icon)) {
          sdHead.setImageURI(icon);
        }
        String tel="";
         if (UserDao.getInstance().isLogin()) {
             tel = UserDao.getInstance().getUserData().getTel();
         }

        // Rounds up before truncating to int. For example, 1234.01 shows as ￥1235 and 0.0 as ￥0.
        int max = (int) Math.ceil(UserDao.getInstance().getUserData().getCredit_money());

        int withdrawMoney = (int) Math.ceil(UserDao.getInstance().getUserData().getWithdraw_money());


        tvEdu.setText("￥" + max);

        tvDaihuan.setText("￥" + withdrawMoney);

        // tel stays empty while logged out, so the account text shows the not-logged-in label.
        if (!TextUtils.isEmpty(tel)) {

            tvAccount.setText(tel.trim());
        } else {
            tvAccount.setText("未登陆");
        }


    }

    /**
     * The clear keeps this idempotent across repeated onCreateView calls.
     */
    @Override
    public void initData() {
        super.initData();
        rows.clear();
        rows.add(new Row(R.drawable.user_row_friend, getString(R.string.user_str_friend)));

        rows.add(new Row(R.drawable.user_row_four, getString(R.string.user_str_four)));
        rows.add(new Row(R.drawable.user_row_qq, getString(R.string.user_str_qq)));

        rows.add(new Row(R.drawable.user_row_yijian, getString(R.string.user_str_yijian)));


    }

    /**
     * Account text and avatar open login only when logged out. The edit button opens profile
     * editing when logged in, and login otherwise. The to-repay figure opens the orders, the tip
     * bar the messages.
     */
    @OnClick({R.id.bt_setting, R.id.tv_account, R.id.sd_head, R.id.bt_edit, R.id.tv_daihuan, R.id.ll_tip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_setting:

                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_account:
            case R.id.sd_head:

                if (!UserDao.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.bt_edit:

                if (UserDao.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(), YZAllActivity.class);
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }


                break;
            case R.id.tv_daihuan:

                startActivity(new Intent(getActivity(), OrderActivity.class));
                break;
            case R.id.ll_tip:

                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;

        }

    }

    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        // The reply is not read here. A later row tap uses the config once ConfigDao has loaded
        // it.
        pd.dismiss();
    }

    @Override
    public void netFail(Call call) {
        pd.dismiss();
        // Any network failure gets the same generic toast. The user can retry by tapping the row
        // again.
        ToastUtil.show("网络出错");
    }
}
