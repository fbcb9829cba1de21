/*
 * Connects a TopUpSuccessDialogFragment to its inflated view. The constructor fills the
 * denomination and number text view fields and routes clicks on the balance and alert buttons to
 * checkBalance and setAlert, and unbind undoes each step. The button views are kept in fields for
 * unbind, which removes their listeners.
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

public class TopUpSuccessDialogFragment_ViewBinding implements Unbinder {

    private TopUpSuccessDialogFragment target;

    private View balanceButtonView;
    private View alertButtonView;

    @UiThread
    public TopUpSuccessDialogFragment_ViewBinding(final TopUpSuccessDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted description if the id is missing from the layout or
        // names a view of another type.
        target.denominationTextView = Utils.findRequiredViewAsType(source, R.id.denominationTextView, "field 'denominationTextView'", TextView.class);
        target.numberTextView = Utils.findRequiredViewAsType(source, R.id.numberTextView, "field 'numberTextView'", TextView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.balanceButton, "method 'checkBalance'");
        balanceButtonView = view;
        // The debouncing listener ignores clicks that come in quick succession, so a quick double
        // tap calls checkBalance once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.checkBalance();
            }
        });

        view = Utils.findRequiredView(source, R.id.alertButton, "method 'setAlert'");
        alertButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.setAlert();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopUpSuccessDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call hit the check above.
        this.target = null;

        target.denominationTextView = null;
        target.numberTextView = null;

        balanceButtonView.setOnClickListener(null);
        balanceButtonView = null;

        alertButtonView.setOnClickListener(null);
        alertButtonView = null;
    }

}
