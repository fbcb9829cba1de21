/*
 * Binds a TopUpButton to its own inflated children. The views fill the two text view fields, and
 * the request button's clicks go to request through a debouncing listener. unbind clears the
 * fields and the listener and can run only once.
 */
package ph.com.evrevo.oneplanmanager.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.evrevo.oneplanmanager.R;

public class TopUpButton_ViewBinding implements Unbinder {

    private TopUpButton target;

    private View requestButtonView;

    @UiThread
    public TopUpButton_ViewBinding(TopUpButton target) {
        // TopUpButton inflates its layout into itself, so the button is also the root to search.
        this(target, target);
    }

    @UiThread
    public TopUpButton_ViewBinding(final TopUpButton target, View source) {
        this.target = target;

        target.denominationTextView = Utils.findRequiredViewAsType(source, R.id.denominationTextView, "field 'denominationTextView'", TextView.class);
        target.detailsTextView = Utils.findRequiredViewAsType(source, R.id.detailsTextView, "field 'detailsTextView'", TextView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.requestButton, "method 'request'");
        requestButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.request();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopUpButton target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.denominationTextView = null;
        target.detailsTextView = null;

        // Removing the listener stops the anonymous class, which holds target, from reaching the
        // button after unbind.
        requestButtonView.setOnClickListener(null);
        requestButtonView = null;
    }

}
