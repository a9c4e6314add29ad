/*
 * Binds SplashActivity's two buttons from a root view and routes clicks on bt_fr to the activity's
 * onClick through ButterKnife's debouncing listener. unbind reverses this by clearing the fields
 * and the listener. A second unbind throws IllegalStateException.
 */
package loan.kmmob.com.loan2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import loan.kmmob.com.loan2.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the bt_fr view so unbind can remove its click listener.
   */
  private View view2131689751;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.btTime = Utils.findRequiredViewAsType(source, R.id.bt_time, "field 'btTime'", Button.class);
    // findRequiredView throws if the id is missing. The description text is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.bt_fr, "field 'btFr' and method 'onClick'");
    target.btFr = Utils.castView(view, R.id.bt_fr, "field 'btFr'", Button.class);
    view2131689751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this guard makes each binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btTime = null;
    target.btFr = null;

    view2131689751.setOnClickListener(null);
    view2131689751 = null;

    this.target = null;
  }
}
