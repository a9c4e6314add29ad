/*
 * Shows a settings list with two rows, a cache-clearing row and an about row, plus a logout button
 * that appears only while a user is logged in. onCreate fills the rows once through initData.
 * initView runs on every onResume and rebuilds the adapter, the row click handler and the button
 * state. The click switch maps position 0 to the clean row and position 1 to the about row,
 * following the order in which initData adds them.
 */
package loan.kmmob.com.loan2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.SettingRowAdapter;
import loan.kmmob.com.loan2.bean.Row;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.module.BaseActivity;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.lv_row)
    RecyclerView lvRow;
    @BindView(R.id.bt_loginout)
    Button btLoginout;


    /**
     * Filled only in initData, and its order sets the positions that the click switch handles.
     */
    List<Row> rows = new ArrayList<>();
    SettingRowAdapter rowsAdapter;
    @BindView(R.id.tb)
    TopBar tb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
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

        // initView is not called here. onResume always follows onCreate and builds the list then.
        initData();

    }

    @Override
    public void initData() {
        super.initData();
        rows.add(new Row(getString(R.string.setting_str_clean)));

        rows.add(new Row(getString(R.string.setting_str_about)));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume refreshes the logout button after returning from another
        // screen.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        lvRow.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvRow.setLayoutManager(mLayoutManager);
        rowsAdapter = new SettingRowAdapter(this, rows);

        lvRow.setAdapter(rowsAdapter);
        rowsAdapter.setOnItemClick(new SettingRowAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Position 0 only shows a success toast. Position 1 opens AboutActivity. Any other
                // position does nothing.
                switch (position) {
                    case 0:
                        ToastUtil.show("清除成功");
                        break;
                    case 1:

                        Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });

        // The button is only ever made visible here and never hidden, so while logged out it keeps
        // the visibility set in the layout.
        if (UserDao.getInstance().isLogin()) {
            btLoginout.setVisibility(View.VISIBLE);
            btLoginout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs out first, then closes settings so the caller sees the logged-out
                    // state.
                    UserDao.getInstance().loginOut();
                    finish();
                }
            });
        }


    }


}
