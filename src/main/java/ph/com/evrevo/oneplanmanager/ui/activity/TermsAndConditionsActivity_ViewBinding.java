/*
 * Binds TermsAndConditionsActivity's web view and submit button on top of the bindings its base
 * class makes; a debounced submit click calls accept().
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.evrevo.oneplanmanager.R;

public class TermsAndConditionsActivity_ViewBinding extends BaseActionBarActivity_ViewBinding {
  private TermsAndConditionsActivity target;

  private View submitButtonView;

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(final TermsAndConditionsActivity target,
      View source) {
    // The base class binds first, so inherited fields are populated before this class adds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'accept'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditionsActivity target = this.target;
    // A second unbind() throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    // Base bindings are released last, the reverse of the constructor's order, so this class
    // clears its own fields and listener before the inherited ones.
    super.unbind();
  }
}
