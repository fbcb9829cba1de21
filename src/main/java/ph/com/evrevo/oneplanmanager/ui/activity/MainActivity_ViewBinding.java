/*
 * Wires MainActivity's layout views into its fields and routes their clicks, and undoes both in
 * unbind(). The constructor looks up each id under the source view, casts it to the field's type
 * and attaches a debounced listener. That listener calls onButtonClick for the power, swipe hint
 * and top-up buttons, and openLink(View) for the three link buttons. The clickable views are also
 * kept in this object's own fields so that unbind() can detach their listeners after the
 * activity's fields are cleared.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.evrevo.oneplanmanager.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View powerButtonView;

  private View swipeRefreshBtnView;

  private View button1View;

  private View button2View;

  private View button3View;

  private View topupButtonView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Ids are looked up in the whole window's decor view, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the lookup throw an exception naming the
    // field, rather than leaving the field null.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.powerButton, "field 'powerButton' and method 'onButtonClick'");
    target.powerButton = Utils.castView(view, R.id.powerButton, "field 'powerButton'", Button.class);
    powerButtonView = view;
    // Debounced clicks drop rapid repeat taps within the same frame. The power, tooltip and top-up
    // buttons all share onButtonClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.usersDataView = Utils.findRequiredViewAsType(source, R.id.usersDataView, "field 'usersDataView'", LinearLayout.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.currentUsageTextView = Utils.findRequiredViewAsType(source, R.id.currentUsageTextView, "field 'currentUsageTextView'", TextView.class);
    target.consumptionProgressBar = Utils.findRequiredViewAsType(source, R.id.consumptionProgressBar, "field 'consumptionProgressBar'", ProgressBar.class);
    target.dataLeftTextView = Utils.findRequiredViewAsType(source, R.id.dataLeftTextView, "field 'dataLeftTextView'", TextView.class);
    target.dataLeftText = Utils.findRequiredViewAsType(source, R.id.dataLeftText, "field 'dataLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.swipeRefreshBtn, "field 'swipeRefreshBtn' and method 'onButtonClick'");
    target.swipeRefreshBtn = Utils.castView(view, R.id.swipeRefreshBtn, "field 'swipeRefreshBtn'", Button.class);
    swipeRefreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.billDateTextView = Utils.findRequiredViewAsType(source, R.id.billDateTextView, "field 'billDateTextView'", TextView.class);
    target.billTextView = Utils.findRequiredViewAsType(source, R.id.billTextView, "field 'billTextView'", TextView.class);
    target.billInfoLayout = Utils.findRequiredViewAsType(source, R.id.billInfoLayout, "field 'billInfoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'openLink'");
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", Button.class);
    button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLink(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'openLink'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", Button.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLink(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button3, "field 'button3' and method 'openLink'");
    target.button3 = Utils.castView(view, R.id.button3, "field 'button3'", Button.class);
    button3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLink(p0);
      }
    });
    // The top-up button has no field in the activity, so only its listener is bound;
    // topupButtonView keeps the view so that unbind() can detach the listener.
    view = Utils.findRequiredView(source, R.id.topupButton, "method 'onButtonClick'");
    topupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() finds target already null and throws, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these view fields sees null.
    target.swipeRefreshLayout = null;
    target.powerButton = null;
    target.usersDataView = null;
    target.dateTextView = null;
    target.currentUsageTextView = null;
    target.consumptionProgressBar = null;
    target.dataLeftTextView = null;
    target.dataLeftText = null;
    target.swipeRefreshBtn = null;
    target.billDateTextView = null;
    target.billTextView = null;
    target.billInfoLayout = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;

    // Removing the listeners means the views no longer hold this binding, and through it the
    // activity.
    powerButtonView.setOnClickListener(null);
    powerButtonView = null;
    swipeRefreshBtnView.setOnClickListener(null);
    swipeRefreshBtnView = null;
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
    button3View.setOnClickListener(null);
    button3View = null;
    topupButtonView.setOnClickListener(null);
    topupButtonView = null;
  }
}
