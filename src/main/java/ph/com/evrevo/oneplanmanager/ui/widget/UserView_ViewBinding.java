/*
 * Fills a UserView's two text view fields and its image view field from the view's own children,
 * and nulls them again in unbind. No click listeners are set, so unbind only clears fields.
 */
package ph.com.evrevo.oneplanmanager.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ph.com.evrevo.oneplanmanager.R;

public class UserView_ViewBinding implements Unbinder {

    private UserView target;

    @UiThread
    public UserView_ViewBinding(UserView target) {
        // UserView inflates its layout into itself, so the view is its own search root.
        this(target, target);
    }

    @UiThread
    public UserView_ViewBinding(UserView target, View source) {
        this.target = target;

        target.dataUsageTv = Utils.findRequiredViewAsType(source, R.id.dataUsageTv, "field 'dataUsageTv'", TextView.class);
        target.userNumberTv = Utils.findRequiredViewAsType(source, R.id.userNumberTv, "field 'userNumberTv'", TextView.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv, "field 'iconIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // With target nulled, a second unbind throws instead of clearing the fields twice.
        this.target = null;

        target.dataUsageTv = null;
        target.userNumberTv = null;
        target.iconIv = null;
    }

}
