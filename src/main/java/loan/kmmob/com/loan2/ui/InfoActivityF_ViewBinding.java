/*
 * Connects an info-form screen to its layout views and keeps those links until they are released.
 * The constructor finds each view by id in the given root, stores it in the screen's fields, and
 * routes clicks on the time, number, goods and next views to the screen's onViewClicked. It also
 * loads three string arrays from resources. unbind() clears the same fields and listeners, and it
 * must be called at most once per binding.
 */
package loan.kmmob.com.loan2.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavo.altsdk.widget.TopBar;

import loan.kmmob.com.loan2.R;

/**
 * Holds the bound screen until unbind() runs. A null target is what makes a second unbind() call
 * fail.
 */
public class InfoActivityF_ViewBinding<T extends InfoActivityF> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are also kept here, because unbind() must remove their listeners
   * after the screen's own fields are cleared.
   */
  private View tvFTimeView;

  private View tvFNumberView;

  private View tvFGoodsView;

  private View btFNextView;

  /**
   * Each required lookup throws when the id is absent or the view has the wrong class, so a layout
   * without one of these ids fails here at bind time.
   */
  @UiThread
  public InfoActivityF_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.etFName = Utils.findRequiredViewAsType(source, R.id.et_f_name, "field 'etFName'", EditText.class);
    target.etFTel = Utils.findRequiredViewAsType(source, R.id.et_f_tel, "field 'etFTel'", EditText.class);
    target.etFQuAddress = Utils.findRequiredViewAsType(source, R.id.et_f_qu_address, "field 'etFQuAddress'", EditText.class);
    // findRequiredView plus castView is used instead of a single typed lookup because the untyped
    // view is also needed for the listener and the field kept for unbind().
    view = Utils.findRequiredView(source, R.id.tv_f_time, "field 'tvFTime' and method 'onViewClicked'");
    target.tvFTime = Utils.castView(view, R.id.tv_f_time, "field 'tvFTime'", TextView.class);
    tvFTimeView = view;
    // The debouncing listener lets a fast double tap reach onViewClicked only once. All four
    // clickable views share that one method, so the screen must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_f_number, "field 'tvFNumber' and method 'onViewClicked'");
    target.tvFNumber = Utils.castView(view, R.id.tv_f_number, "field 'tvFNumber'", TextView.class);
    tvFNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_f_goods, "field 'tvFGoods' and method 'onViewClicked'");
    target.tvFGoods = Utils.castView(view, R.id.tv_f_goods, "field 'tvFGoods'", TextView.class);
    tvFGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etFRemark = Utils.findRequiredViewAsType(source, R.id.et_f_remark, "field 'etFRemark'", EditText.class);
    target.scContent = Utils.findRequiredViewAsType(source, R.id.sc_content, "field 'scContent'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.bt_f_next, "field 'btFNext' and method 'onViewClicked'");
    target.btFNext = Utils.castView(view, R.id.bt_f_next, "field 'btFNext'", Button.class);
    btFNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityInfoF = Utils.findRequiredViewAsType(source, R.id.activity_info_f, "field 'activityInfoF'", LinearLayout.class);

    // The arrays come from the root's resources and are not cleared by unbind(), since they hold
    // no view references.
    Resources res = source.getResources();
    target.goods = res.getStringArray(R.array.text_f_goods_all);
    target.days = res.getStringArray(R.array.text_f_days_all);
    target.numbers = res.getStringArray(R.array.text_f_number_all);
  }

  /**
   * The screen's fields are cleared first, then the listeners are detached and their views
   * dropped, and last the target is nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, before it could reach the already-null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb = null;
    target.etFName = null;
    target.etFTel = null;
    target.etFQuAddress = null;
    target.tvFTime = null;
    target.tvFNumber = null;
    target.tvFGoods = null;
    target.etFRemark = null;
    target.scContent = null;
    target.btFNext = null;
    target.activityInfoF = null;

    tvFTimeView.setOnClickListener(null);
    tvFTimeView = null;
    tvFNumberView.setOnClickListener(null);
    tvFNumberView = null;
    tvFGoodsView.setOnClickListener(null);
    tvFGoodsView = null;
    btFNextView.setOnClickListener(null);
    btFNextView = null;

    this.target = null;
  }
}
