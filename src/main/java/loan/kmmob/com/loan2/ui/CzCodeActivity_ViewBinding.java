/*
 * Binds CzCodeActivity's views from a source view and later releases them. The constructor looks
 * up each required view by id, stores it in the target's fields and routes the OK button's click
 * to target.onClick(). unbind() reverses that work and may run only once.
 */
package loan.kmmob.com.loan2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavo.altsdk.widget.TopBar;
import com.bralavo.altsdk.widget.Yzm;

import loan.kmmob.com.loan2.R;

public class CzCodeActivity_ViewBinding<T extends CzCodeActivity> implements Unbinder {
  /**
   * Held so unbind() can reach the target's fields; it is set to null once unbound, which is how a
   * second unbind() call is detected.
   */
  protected T target;

  /**
   * Kept separately so unbind() can remove the click listener from the same view it was set on.
   */
  private View btOkView;

  @UiThread
  public CzCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.etNewcode = Utils.findRequiredViewAsType(source, R.id.et_newcode, "field 'etNewcode'", EditText.class);
    target.etRecode = Utils.findRequiredViewAsType(source, R.id.et_recode, "field 'etRecode'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    // DebouncingOnClickListener filters repeated clicks before calling target.onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.yzm = Utils.findRequiredViewAsType(source, R.id.yzm, "field 'yzm'", Yzm.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb = null;
    target.etNum = null;
    target.etYzm = null;
    target.etNewcode = null;
    target.etRecode = null;
    target.btOk = null;
    target.yzm = null;

    btOkView.setOnClickListener(null);
    btOkView = null;

    this.target = null;
  }
}
