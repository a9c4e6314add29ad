/*
 * Shows the user's loan credit and status on a circular display, with an action button and a list
 * of articles. initView reads the login state and the result code in UserDao's user data, then
 * sets the circle's texts, the button's label and the button's click behaviour. Button taps start
 * DAO requests that pass this fragment as the callback. Their answers come back to netDone, told
 * apart by a mark string, or to netFail. A single ProgressDialog is shown before these requests
 * and closed when an answer arrives. initView runs again on each resume and each time the fragment
 * is shown, so the screen follows the latest status.
 */
package loan.kmmob.com.loan2.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.Permission.PermissionTool;
import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.tools.Qq;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.CycleWave;

import java.util.ArrayList;
import java.util.List;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.adapter.LoanArticleAdapter;
import loan.kmmob.com.loan2.bean.AppUpdate;
import loan.kmmob.com.loan2.bean.Article;
import loan.kmmob.com.loan2.bean.Publish;
import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.dao.ArticleDao;
import loan.kmmob.com.loan2.dao.ConfigDao;
import loan.kmmob.com.loan2.dao.GetMoneyDao;
import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.dao.YzDao;
import loan.kmmob.com.loan2.module.MyItemDecoration;
import loan.kmmob.com.loan2.until.MakeRowInfoText;
import loan.kmmob.com.loan2.until.MyDialog;

import okhttp3.Call;

/**
 * Implements BackRest.DoInView so that every DAO call made with this fragment as its argument
 * reports back here: through netDone, with a mark, code and summary, or through netFail.
 */
public class LoanFragment extends BaseFragment implements BackRest.DoInView{

    /**
     * This adapter is replaced rather than updated: netDone builds a new one over the articles
     * field and sets it on the list.
     */
    LoanArticleAdapter loanArticleAdapter;
    ProgressDialog pd;


    /**
     * Cleared in onDestroyView once the fragment's views are torn down.
     */
    boolean isRunning = true;
    /**
     * Reassigned from MakeRowInfoText.getStr() on every initView call.
     */
    private String[] rowInfo;

    /**
     * Its main text holds the credit amount or the no-credit label, and its tip text holds a
     * status line. Clicking it sends a logged-out user to LoginActivity.
     */
    @BindView(R.id.cw_ed)
    CycleWave cwEd;
    /**
     * initView replaces this button's label and click listener each time it runs, based on the
     * user's result code.
     */
    @BindView(R.id.bt_start)
    Button btStart;
    /**
     * Pull-to-refresh. The spinner is stopped at once in the listener, and again in netDone for
     * getarticle and in netFail.
     */
    @BindView(R.id.sf_fresh)
    SwipeRefreshLayout sfFresh;

    @BindView(R.id.lv_article)
    RecyclerView lvArticle;



    public LoanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * The views are bound first because initData and initView both use lvArticle, sfFresh, btStart
     * and cwEd.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        ButterKnife.bind(this, view);
        // One dialog is shared by fillInfo, tiXian and the consult button. It is closed again in
        // netDone or netFail, so every path that shows it must start a request that reaches one of
        // those callbacks.
        pd = Ui.getPDnoTouch(getActivity(), "获取数据中...");

        //初始化列表
        lvArticle.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvArticle.setLayoutManager(mLayoutManager);
        lvArticle.addItemDecoration(new MyItemDecoration());


        // initData attaches the adapter and fires the update-check and publish requests. initView
        // then sets the button and the circle for the current user.
        initData();
        initView();
        return view;
    }

    /**
     * The result depends only on the login state and userData.getResult(). Because this runs at
     * creation, on every onResume and whenever the fragment is unhidden, the button listener
     * always matches the data UserDao holds at that moment.
     */
    public void initView() {
        super.initView();

        rowInfo = MakeRowInfoText.getStr();

        if (UserDao.getInstance().isLogin()) {
            // Math.ceil rounds the credit up before the int cast. For example, 1500.2 becomes 1501
            // and 0.0 stays 0.
            final int credit = (int) Math.ceil(UserDao.getInstance().getUserData().getCredit_money());
            final UserData userData = UserDao.getInstance().getUserData();

            View.OnClickListener onClickListener;

            // These defaults are set before the switch. Every case then assigns onClickListener,
            // which lets the compiler's definite-assignment check accept the setOnClickListener
            // call after the switch.
            btStart.setText("点击开户");
            cwEd.setmainText("暂无额度");
            cwEd.settipText("点击开通获取额度");
            // Each code picks a label and a click action. Code 0 goes to fillInfo. Code 100 goes
            // to tiXian. Code 210 contacts support in a way set by Cw_type. Codes 110, 510, 241,
            // 243 and 410 show a message dialog only. Code 310 asks for confirmation and then
            // calls fillInfo. Any other code shows an abnormal-status dialog.
            switch (userData.getResult()) {
                case 0:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fillInfo();
                        }
                    };
                    btStart.setText("点击开户");
                    cwEd.setmainText("暂无额度");
                    cwEd.settipText("点击开通获取额度");
                    break;

                case 110:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog only informs the user. Its button just dismisses it, and
                            // setCanceledOnTouchOutside(false) keeps a stray tap outside from
                            // closing it.
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "审核中", "您的贷款申请已经提交，我们将第一时间处理，请耐心等待，审核结果将会以短信形式通知您。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            myDialog.setCanceledOnTouchOutside(false);
                            myDialog.show();
                        }
                    };
                    // From this case on, the circle shows the rounded credit even for rejected or
                    // expired states. Only code 0 and code 100 with zero credit keep the no-credit
                    // label.
                    cwEd.setmainText("￥" + credit);
                    cwEd.settipText("审核中，请等待结果");
                    btStart.setText("审核中");
                    break;

                // 310: data rejected; confirming runs fillInfo again.
                case 310:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog myDialog = MyDialog.createConfirmDialog(getActivity(), "审核失败", "您的资料审核未通过，请重新填写。", "取消", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fillInfo();
                                    dialog.dismiss();
                                }
                            });
                            myDialog.show();
                        }
                    };

                    cwEd.setmainText("￥" + credit);
                    cwEd.settipText("资料未通过，请重填");
                    btStart.setText("重新填写");
                    break;

                case 510:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike 310, this dialog offers no way back into fillInfo. The user
                            // is told to refill, but the button only dismisses.
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "资料过期", "您的资料已过期，请重新填写。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            myDialog.show();
                        }
                    };
                    cwEd.setmainText("￥" + credit);
                    cwEd.settipText("资料已过期，请重填");
                    btStart.setText("重新填写");
                    break;

                // Both codes share one branch. The button reads as repayment in progress, and a
                // tap only shows the unfinished-bill reminder.
                case 243:
                case 241:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "账单提醒", "您存在未完成的账单，请等待完成后再次操作，如有疑议，请联系客服。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            myDialog.show();
                        }
                    };
                    cwEd.setmainText("￥" + credit);
                    cwEd.settipText("存在未完成的账单");
                    btStart.setText("还款中");
                    break;

                case 410:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A final refusal. The dialog has no resubmit action, and the text
                            // points the user to customer service on another page.
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "审核失败", "您的资料不符合我们的审核标准，请勿再次提交，如有异议，请在“我的”页面联系客服。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            myDialog.show();
                        }
                    };
                    cwEd.setmainText("￥" + credit);
                    cwEd.settipText("申请被拒绝，请勿提交");
                    btStart.setText("申请被拒绝");
                    break;

                // This is the only path to tiXian. tiXian checks again that the code is still 100
                // before it starts the request.
                case 100:
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tiXian();
                        }
                    };
                    // With a credit of 0 or less, the main text keeps the default no-credit label
                    // set before the switch. For example, credit 0 still shows "暂无额度".
                    if(credit>0){
                        cwEd.setmainText("￥" + credit);
                    }
                    btStart.setText("点击提现");
                    cwEd.settipText("点击开始提现");
                    break;

                case 210:
                    // The cached configs are read twice here to choose the branch. Cw_type "1"
                    // passes Cw_contact to Qq().openConnect. "2" shows the contact and copies it
                    // to the clipboard. Any other value shows Cw_contact itself as the dialog
                    // message.
                    if (ConfigDao.getInstance().getConfigs().getCw_type().equals("1")) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "审核成功", "您的申请已通过审核，请联系客服。", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // Cw_contact is read again when the button is tapped, not
                                        // when the listener is built, so a config refreshed in
                                        // between is the one used.
                                        new Qq().openConnect(getActivity(), "" + ConfigDao.getInstance().getConfigs().getCw_contact());
                                    }
                                });
                                myDialog.show();
                            }
                        };
                    } else if (ConfigDao.getInstance().getConfigs().getCw_type().equals("2")) {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", "您的贷款申请已经审核通过，请联系微信号 " + ConfigDao.getInstance().getConfigs().getCw_contact() + " 进行放款。", "点击复制微信号", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // ClipboardManager.setText is the older plain-text
                                        // clipboard call. The same contact string that was shown
                                        // in the dialog is copied, and the toast confirms it.
                                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                        cm.setText(ConfigDao.getInstance().getConfigs().getCw_contact());
                                        dialogInterface.dismiss();
                                        ToastUtil.show("复制成功");
                                    }
                                });
                                myDialog.show();
                            }
                        };
                    } else {
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", ConfigDao.getInstance().getConfigs().getCw_contact(), "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                myDialog.setCanceledOnTouchOutside(false);
                                myDialog.show();
                            }
                        };
                    }
                    cwEd.setmainText("￥" + credit);
                    cwEd.settipText("申请审核通过");
                    btStart.setText("联系客服");
                    break;



                default:

                    // This is the fallback for any code not listed above. Confirming passes the
                    // user's own getQq() value, prefixed with "" to form a string, to
                    // Qq().openConnect.
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", "您的资料状态异常，请联系客服解决。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    new Qq().openConnect(getActivity(), ""+ UserDao.getInstance().getUserData().getQq());
                                }
                            });
                            myDialog.show();
                        }
                    };
                    cwEd.setmainText("￥" + credit);
                    cwEd.settipText("资料状态异常");
                    btStart.setText("联系客服");
                    break;
            }

            // Exactly one listener was built by the branch that matched. It replaces whatever
            // listener an earlier initView call set.
            btStart.setOnClickListener(onClickListener);
        } else {
            btStart.setText("点击开户");
            cwEd.setmainText("暂无额度");
            cwEd.settipText("点击开通获取额度");

            // A logged-out user gets the open-account label, and a tap only opens LoginActivity.
            btStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }


        // When isUpLoad is true, this label overrides the one chosen above. The click listener
        // chosen by status stays as it was.
        if (ConfigDao.getInstance().isUpLoad()){
            btStart.setText("点击申请");
        }

        // The global error handler is registered again on every initView call, so every resume and
        // every unhide repeats it.
        httpCodeCheck();

    }


    /**
     * Runs once per view creation. It shows the cached article list right away, then asks for the
     * update check and the publish notice. Both answers are handled in netDone.
     */
    public void initData() {
        super.initData();
        // The field now points at ArticleDao's list. The getarticle branch of netDone builds its
        // new adapter over this field, not over the reply object.
        articles = ArticleDao.getInstance().getArticle();
        loanArticleAdapter = new LoanArticleAdapter(getActivity(),articles);
        lvArticle.setAdapter(loanArticleAdapter);

        ConfigDao.getInstance().updateCheck(this);
        ConfigDao.getInstance().getPublish(this);
        setBanner();

        // The spinner is stopped before the request starts, so the user sees no indicator while
        // articles load. The answer arrives under the getarticle mark.
        sfFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sfFresh.setRefreshing(false);
                ArticleDao.getInstance().getArticle(LoanFragment.this);
            }
        });
    }





    /**
     * initView runs again here, so a status changed in another activity is shown on return, for
     * example after logging in or submitting information.
     */
    public void onResume() {
        super.onResume();
        initView();
    }


    @Override
    public void netDone(String mark, String summary, String code, Object arg) {


        if ("getarticle".equals(mark)) {
            switch (code) {
                case "success":
                    setBanner();
                    // A new adapter is set over the articles field. This leaves the RecyclerView
                    // to rebind every row, rather than notifying a change.
                    loanArticleAdapter = new LoanArticleAdapter(getActivity(),articles);
                    lvArticle.setAdapter(loanArticleAdapter);
                    break;
                default:
                    ToastUtil.show(summary);
            }
            // Runs for both success and error codes, so the refresh spinner never stays on after a
            // getarticle answer.
            sfFresh.setRefreshing(false);
        }

        // A success code for updatecheck leads to an update prompt. Any other code is ignored
        // without a message.
        if ("updatecheck".equals(mark)) {
            Ui.dismissPd(pd);
            switch (code) {
                case "success":

                    // For this mark, arg is cast to AppUpdate. An object of any other type would
                    // throw ClassCastException here.
                    final AppUpdate appUpdate = (AppUpdate) arg;
                    Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", "检测到新版本，请及时更新，以免影响您的正常使用。", "立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            Intent intent = new Intent();
                            // This is the literal value of Intent.ACTION_VIEW, so the system picks
                            // an app able to open the update URL.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(appUpdate.getUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                    myDialog.show();

                    break;
                default:
                    break;
            }


        }




        if ("publish".equals(mark)) {
            Ui.dismissPd(pd);
            switch (code) {
                case "success":
                    final Publish publish = (Publish) arg;
                    // Only the notice's title and summary from the Publish object are shown. Any
                    // other code is ignored.
                    Dialog myDialog = MyDialog.createMessageDialog(getActivity(), publish.getTitle(), publish.getSummary(), "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    myDialog.show();
                    break;
                default:
                    break;
            }


        }



        // This is the answer to fillInfo's YzDao.getYz request. nextNecAc(false) returns the next
        // activity class to open. A null result opens nothing.
        if ("getyz".equals(mark)) {
            Ui.dismissPd(pd);
            switch (code) {
                case "success":

                    Class start = YzDao.getInstance().nextNecAc(false);


                    if (start != null) {
                        // With isUpLoad set, InfoActivityF opens instead of the class returned by
                        // YzDao. That class is still used as the null check.
                        if (ConfigDao.getInstance().isUpLoad()) {
                            startActivity(new Intent(getActivity(), InfoActivityF.class));
                        } else {
                            Intent intent = new Intent(getActivity(), start);
                            startActivity(intent);
                        }
                    }

                    break;
                default:
                    ToastUtil.show(summary);
            }
        }

        // This is the answer to tiXian's GetMoneyDao request. On success, GetMoneyActivity opens
        // 200 ms later through a Handler bound to the looper of the thread running netDone.
        if ("getmoneyconfig".equals(mark)) {

            switch (code) {
                case "success":

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            Ui.dismissPd(pd);
                            startActivity(new Intent(getActivity(), GetMoneyActivity.class));
                        }
                    }, 200);


                    break;
                default:
                    ToastUtil.show(summary);
            }
        }

        // This is the answer to a config fetch started by bt_zx or fillInfo. A success does
        // nothing further, so the user must tap again to use the new config.
        if ("getconfig".equals(mark)) {
            Ui.dismissPd(pd);

            switch (code) {
                case "success":


                    break;
                default:
                    ToastUtil.show(summary);
            }
        }


        // This call closes the dialog for the getarticle and getmoneyconfig answers, whose own
        // blocks do not dismiss it.
        pd.dismiss();
    }




    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
        sfFresh.setRefreshing(false);
        ToastUtil.show("网络出错");
    }



    void setBanner() {


    }


    /**
     * ButterKnife routes these five ids here. bt_start is not among them, because initView gives
     * it its own listener.
     */
    @OnClick({R.id.cw_ed, R.id.bt_tx, R.id.bt_zx, R.id.bt_youhui, R.id.bt_tie})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cw_ed:
                // For a logged-in user, a tap on the circle does nothing.
                if (!UserDao.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.bt_tx:
                // While isUpLoad is true, a fixed number goes to openConnect. Otherwise Kf_type
                // picks one of the same three contact styles that Cw_type picks in initView.
                if (ConfigDao.getInstance().isUpLoad()) {
                    new Qq().openConnect(getActivity(), "123456789");
                } else {
                    if (ConfigDao.getInstance().getConfigs().getKf_type().equals("1")) {
                        new Qq().openConnect(getActivity(), "" + ConfigDao.getInstance().getConfigs().getKf_contact());
                    } else if (ConfigDao.getInstance().getConfigs().getKf_type().equals("2")) {
                        Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", "请联系微信号 " + ConfigDao.getInstance().getConfigs().getKf_contact() + " 。", "点击复制微信号", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                cm.setText(ConfigDao.getInstance().getConfigs().getKf_contact());
                                dialogInterface.dismiss();
                                ToastUtil.show("复制成功");
                            }
                        });
                        myDialog.show();
                    } else {
                        Dialog myDialog = MyDialog.createMessageDialog(getActivity(), "系统提示", ConfigDao.getInstance().getConfigs().getKf_contact(), "知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        myDialog.setCanceledOnTouchOutside(false);
                        myDialog.show();
                    }
                }
                break;
            case R.id.bt_zx:

                // Dialling needs a loaded config for getTel_400. Without CALL_PHONE, the
                // permission is requested with request code 1 and this tap ends with no call
                // placed.
                if (ConfigDao.getInstance().isConfig()) {

                    String permission[] = {
                            Manifest.permission.CALL_PHONE // 电话权限

                    };
                    if (!PermissionTool.checkPermission(permission)) {
                        ActivityCompat.requestPermissions(getActivity(), permission, 1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ConfigDao.getInstance().getConfigs().getTel_400()));
                        startActivity(intent);
                    }
                } else {
                    // The dialog stays up until the getconfig answer reaches netDone or netFail.
                    pd.show();
                    ConfigDao.getInstance().getConfig(this);
                }

                break;
            case R.id.bt_youhui:
                startActivity(new Intent(getActivity(), ArticleActivity.class));

                break;
            case R.id.bt_tie:
                ToastUtil.show("暂未开放");
                break;

        }
    }


    /**
     * Has three outcomes. A logged-out user goes to login. A loaded config starts the getyz
     * request. A missing config starts a config fetch, and the user must tap again afterwards.
     */
    void fillInfo() {
        if (UserDao.getInstance().isLogin()) {
            if (ConfigDao.getInstance().isConfig()) {
                pd.show();
                YzDao.getInstance().getYz(this);
            } else {
                ToastUtil.show("配置更新中");
                pd.show();
                ConfigDao.getInstance().getConfig(this);
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }


    void tiXian() {
        if (UserDao.getInstance().isLogin()) {

            // The listener was built at the last initView and may be stale, so the code is checked
            // again. Any value other than 100 only shows a toast asking the user to reopen the
            // app.
            if (UserDao.getInstance().getUserData().getResult() == 100) {
                // The request starts before the dialog is shown. Its answer arrives under the
                // getmoneyconfig mark.
                GetMoneyDao.getInstance().getConfig(this);
                pd.show();
            } else {
                ToastUtil.show("您的数据已变更,需要重新打开应用");
            }

        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }



    /**
     * A shared list that initData reassigns and netDone wraps in new adapters.
     */
    public List<Article> articles = new ArrayList<>();
    private int number = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again, the fragment asks for fresh articles and rebuilds the button
        // state. Any exception from either call is swallowed, and the screen stays as it was.
        if (!hidden) {
            try {
                ArticleDao.getInstance().getArticle(this);
                initView();
                Log.e("首页数据", "刷新了");
            } catch (Exception ignored) {

            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRunning = false;
    }


    /**
     * Registers a callback with MyNetCall for status codes. 300 and 400 log the user out, open
     * LoginActivity and explain why. 500 to 503 only show a toast. Any other code is ignored.
     */
    public void httpCodeCheck() {
        MyNetCall.setMyNetGrobl(new MyNetCall.MyNetGrobl() {

            @Override
            public void groblError(int code) {
                if (300 == code) {
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ToastUtil.show("检测到该账户异地登陆");
                }

                if (400 == code) {
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ToastUtil.show("检测到该账户已被封锁");
                }

                if (500 == code) {
                    ToastUtil.show("系统出错");
                }

                if (501 == code) {
                    ToastUtil.show("系统维护升级中");
                }

                if (502 == code) {
                    ToastUtil.show("系统维护升级中");
                }

                if (503 == code) {
                    ToastUtil.show("当前应用版本太低");
                }


            }
        });


    }

}
