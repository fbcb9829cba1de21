/*
 * Connects LoginActivity's number field, input layout and submit button by id. The number field
 * forwards editor actions to mobileEditTextOnEditorAction, and the button's taps go to submit. The
 * constructor without a root searches the window's decor view. unbind clears the fields, detaches
 * both listeners and throws if called twice.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.evrevo.oneplanmanager.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View mobileEditTextView;

  /**
   * The button has no field in the activity, so this reference is the only way unbind can reach
   * it.
   */
  private View submitButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mobileEditText, "field 'mobileEditText' and method 'mobileEditTextOnEditorAction'");
    target.mobileEditText = Utils.castView(view, R.id.mobileEditText, "field 'mobileEditText'", EditText.class);
    mobileEditTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return target.mobileEditTextOnEditorAction(actionId);
      }
    });
    // Required, so a layout without input_layout throws here.
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'submit'");
    submitButtonView = view;
    // Debounced, so a quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEditText = null;
    target.inputLayout = null;

    ((TextView) mobileEditTextView).setOnEditorActionListener(null);
    mobileEditTextView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
