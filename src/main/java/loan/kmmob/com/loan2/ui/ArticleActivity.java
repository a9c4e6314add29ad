/*
 * Hosts ZiXunFragment under a top bar whose back closes the screen. All loading is left to the
 * fragment, and initData and initView add nothing of their own here.
 */
package loan.kmmob.com.loan2.ui;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.widget.TopBar;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.module.BaseActivity;

/**
 * Articles screen opened from the home tab's bt_youhui: a top bar and ZiXunFragment's list.
 */
public class ArticleActivity extends BaseActivity {

    @BindView(R.id.tb)
    TopBar tb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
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
        // Added once; on a re-creation the fragment manager restores it by itself. It is added
        // hidden and then shown, as MainActivity hosts its tabs: showing it loads the articles
        // (ZiXunFragment.onHiddenChanged), which stops the spinner it starts with.
        if (savedInstanceState == null) {
            ZiXunFragment fragment = new ZiXunFragment();
            getFragmentManager().beginTransaction().add(R.id.fl_content, fragment).hide(fragment).commit();
            // This runs the add and hide at once, so the fragment already exists and is hidden
            // when the separate show transaction commits; queued together, the show would not be a
            // change of its own.
            getFragmentManager().executePendingTransactions();
            getFragmentManager().beginTransaction().show(fragment).commit();
        }
        initData();
        initView();
    }
}
