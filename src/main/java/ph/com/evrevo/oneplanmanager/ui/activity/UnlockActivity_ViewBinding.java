/*
 * Binds UnlockActivity's views and click handlers from a root view. By default that root is the
 * window's decor view. Each clickable view gets a debouncing listener that calls one of the
 * activity's methods. submitButton and usePasscode both call enterPassCode, cancelButton calls
 * cancel, and settingsButton calls openSettings. unbind clears the fields and listeners. It
 * implements Unbinder directly, so there is no parent binding to release.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigbangbutton.editcodeview.EditCodeView;

import ph.com.evrevo.oneplanmanager.R;

public class UnlockActivity_ViewBinding implements Unbinder {
  private UnlockActivity target;

  /**
   * Each of these four fields keeps a clickable view so unbind can detach its listener.
   */
  private View view2131230927;

  private View view2131230961;

  private View view2131230773;

  private View view2131230907;

  @UiThread
  public UnlockActivity_ViewBinding(UnlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockActivity_ViewBinding(final UnlockActivity target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.fingerprint_icon, "field 'mIcon'", ImageView.class);
    target.mInstr = Utils.findRequiredViewAsType(source, R.id.instTv, "field 'mInstr'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.fingerprint_status, "field 'mStatus'", TextView.class);
    // submitButton is both a bound field and a click source. It is looked up once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'enterPassCode'");
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    view2131230927 = view;
    // DebouncingOnClickListener keeps a quick double tap from calling enterPassCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPassCode();
      }
    });
    target.buttonSettingsPanel = Utils.findRequiredViewAsType(source, R.id.buttonSettingsPanel, "field 'buttonSettingsPanel'", LinearLayout.class);
    target.buttonPanel = Utils.findRequiredViewAsType(source, R.id.buttonPanel, "field 'buttonPanel'", LinearLayout.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'codeEditText'", EditCodeView.class);
    // usePasscode has no field of its own. It is only wired to the same enterPassCode handler as
    // submitButton.
    view = Utils.findRequiredView(source, R.id.usePasscode, "method 'enterPassCode'");
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterPassCode();
      }
    });
    // cancelButton calls target.cancel, which takes the same path as the back key.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'cancel'");
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // settingsButton opens the system security settings through target.openSettings.
    view = Utils.findRequiredView(source, R.id.settingsButton, "method 'openSettings'");
    view2131230907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's bound fields are set to null so it keeps no reference to these views.
    target.mIcon = null;
    target.mInstr = null;
    target.mStatus = null;
    target.submitButton = null;
    target.buttonSettingsPanel = null;
    target.buttonPanel = null;
    target.codeEditText = null;

    // Each listener is detached before its reference is dropped.
    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230907.setOnClickListener(null);
    view2131230907 = null;
  }
}
