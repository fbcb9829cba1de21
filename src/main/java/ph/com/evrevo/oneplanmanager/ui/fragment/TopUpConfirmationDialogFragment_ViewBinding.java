/*
 * Connects a TopUpConfirmationDialogFragment to its inflated view. The constructor looks up the
 * title and denomination text views and wires the cancel and submit buttons to the fragment's
 * cancel and submit methods, and unbind reverses each of these steps. The two buttons are kept in
 * fields for unbind, which removes their listeners.
 */
package ph.com.evrevo.oneplanmanager.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.evrevo.oneplanmanager.R;

public class TopUpConfirmationDialogFragment_ViewBinding implements Unbinder {

    private TopUpConfirmationDialogFragment target;

    private View cancelButtonView;
    private View submitButtonView;

    @UiThread
    public TopUpConfirmationDialogFragment_ViewBinding(final TopUpConfirmationDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is absent from
        // the view or belongs to a view of another type, so a layout mismatch fails at bind time.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.denominationTextView = Utils.findRequiredViewAsType(source, R.id.denominationTextView, "field 'denominationTextView'", TextView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.cancelButton, "method 'cancel'");
        cancelButtonView = view;
        // The debouncing listener ignores clicks that come in quick succession, so a double tap
        // does not call cancel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.cancel();
            }
        });

        view = Utils.findRequiredView(source, R.id.submitButton, "method 'submit'");
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopUpConfirmationDialogFragment target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTextView = null;
        target.denominationTextView = null;

        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;

        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }

}
