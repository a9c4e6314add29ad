/*
 * Shows an article list in a RecyclerView with pull-to-refresh. The adapter wraps the list
 * returned by ArticleDao.getInstance().getArticle(). Fetches are started by a pull or by the
 * fragment becoming visible again, and their replies arrive in netDone under mark "getarticle". On
 * success only notifyDataSetChanged is called, so new rows appear only if the list object the
 * adapter holds is the one that was updated.
 */
package loan.kmmob.com.loan2.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.LoanArticleAdapter;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.module.MyItemDecoration;

import okhttp3.Call;

//资讯文章列表
public class ZiXunFragment extends BaseFragment implements BackRest.DoInView {


    @BindView(R.id.sf_fresh)
    SwipeRefreshLayout sfFresh;
    @BindView(R.id.lv_article)
    RecyclerView lvArticle;
    /**
     * Holds this fragment so the anonymous refresh listener can pass it as the callback. It is set
     * before initData registers that listener.
     */
    private Fragment fragment;
    LoanArticleAdapter loanArticleAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_zixun, container,
                false);
        ButterKnife.bind(this, view);
        fragment = this;
        // The spinner is cleared only in netDone or netFail.
        sfFresh.setRefreshing(true);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip some
        // layout passes.
        lvArticle.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvArticle.setLayoutManager(mLayoutManager);
        lvArticle.addItemDecoration(new MyItemDecoration());
        initData();
        initView();
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Only wraps the list ArticleDao already holds; no request is made here.
        loanArticleAdapter = new LoanArticleAdapter(getActivity(), ArticleDao.getInstance().getArticle());
        lvArticle.setAdapter(loanArticleAdapter);
        sfFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ArticleDao.getInstance().getArticle(fragment);
            }
        });

    }


    @Override
    public void netDone(String mark, String summary, String code, Object arg) {
        if ("getarticle".equals(mark)) {
            // Both branches stop the spinner; a failure also shows the server's summary.
            switch (code) {
                case "success":
                    loanArticleAdapter.notifyDataSetChanged();
                    sfFresh.setRefreshing(false);
                    break;
                default:
                    sfFresh.setRefreshing(false);
                    ToastUtil.show(summary);
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        sfFresh.setRefreshing(false);
        ToastUtil.show("网络出错");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches whenever a hide or show transaction makes this fragment visible again. Any
        // exception is swallowed, so a failed start gives no message.
        if (!hidden) {
            try {
                ArticleDao.getInstance().getArticle(fragment);
                Log.e("文章信息", "刷新了");
            } catch (Exception e) {
            }
        }
    }

}
