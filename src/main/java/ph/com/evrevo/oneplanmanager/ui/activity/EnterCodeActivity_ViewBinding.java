/*
 * Connects EnterCodeActivity's code entry and resend text view by id, and wires taps on the resend
 * view to the activity's resend method; unbind clears both fields and removes the click listener.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigbangbutton.editcodeview.EditCodeView;

import ph.com.evrevo.oneplanmanager.R;

public class EnterCodeActivity_ViewBinding implements Unbinder {
  private EnterCodeActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's field has been
   * cleared.
   */
  private View resendTvView;

  @UiThread
  public EnterCodeActivity_ViewBinding(EnterCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterCodeActivity_ViewBinding(final EnterCodeActivity target, View source) {
    this.target = target;

    // Both views are required, so a layout missing either id throws here.
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'codeEditText'", EditCodeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.resendTv, "field 'resendTv' and method 'resend'");
    target.resendTv = Utils.castView(view, R.id.resendTv, "field 'resendTv'", TextView.class);
    resendTvView = view;
    // The debouncing listener collapses quick repeated taps, so a double tap does not fire resend
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeEditText = null;
    target.resendTv = null;

    resendTvView.setOnClickListener(null);
    resendTvView = null;
  }
}
