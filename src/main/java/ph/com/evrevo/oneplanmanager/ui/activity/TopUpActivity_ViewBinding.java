/*
 * Binds TopUpActivity's buttonContainer field and sends clicks on submitButton to target.submit()
 * through a debouncing listener. The base class's bindings come first, through super. unbind
 * releases this class's bindings and then calls the base unbind.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.evrevo.oneplanmanager.R;

public class TopUpActivity_ViewBinding extends BaseActionBarActivity_ViewBinding {
  private TopUpActivity target;

  /**
   * Holds the submit button so unbind can detach its click listener.
   */
  private View view2131230927;

  @UiThread
  public TopUpActivity_ViewBinding(TopUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'submit'");
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    TopUpActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonContainer = null;

    view2131230927.setOnClickListener(null);
    view2131230927 = null;

    // The base class's bindings are released after this class's own.
    super.unbind();
  }
}
