/*
 * A top-up choice for one Promo. The constructor inflates the button layout into itself, binds its
 * views, then shows the Promo's denomination, data allocation and validity. Tapping the request
 * button records the Promo on a TopUpActivity host and opens TopUpConfirmationDialogFragment for
 * it through the host's support FragmentManager. The binding is released when the view leaves the
 * window.
 */
package ph.com.evrevo.oneplanmanager.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.Promo;
import ph.com.evrevo.oneplanmanager.helper.Logger;
import ph.com.evrevo.oneplanmanager.ui.activity.TopUpActivity;
import ph.com.evrevo.oneplanmanager.ui.fragment.TopUpConfirmationDialogFragment;

public class TopUpButton extends RelativeLayout {

    @BindView(R.id.denominationTextView)
    TextView denominationTextView;

    @BindView(R.id.detailsTextView)
    TextView detailsTextView;

    private Unbinder unbinder;

    private Promo promo;

    public TopUpButton(Context context, Promo promo) {
        super(context);

        // init must run before setPromo, because setPromo writes into the text views only once
        // unbinder is set.
        init();
        setPromo( promo );
    }

    private void init() {
        View.inflate(getContext(), R.layout.widget_topup_button, this);
        unbinder = ButterKnife.bind(this);
    }

    public Promo getPromo() {
        return promo;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    @OnClick(R.id.requestButton)
    void request() {
        try {
            if (promo != null) {
                if (getContext() instanceof TopUpActivity) {
                    ((TopUpActivity)getContext()).setSelectedPromo(promo);
                }

                // If the context is not a FragmentActivity, this cast throws; the catch below
                // prints the stack trace and no dialog appears.
                FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                TopUpConfirmationDialogFragment fragment = TopUpConfirmationDialogFragment.newInstance(promo);
                fragment.show(fragmentManager, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPromo( Promo promo ) {
        this.promo = promo;
        if (promo != null) {
            Logger.d( promo.getName() );
        }

        // While unbinder is null the Promo is stored but not displayed; a null Promo also leaves
        // the previous text in place.
        if (unbinder != null) {
            if (this.promo != null) {
                Resources res = getResources();
                denominationTextView.setText(res.getString(R.string.top_up_go_surf));
                // The denomination is appended to the top_up_go_surf string, so the label reads
                // that prefix followed directly by the denomination.
                denominationTextView.append(this.promo.getDenomination());
                detailsTextView.setText(res.getString(
                        R.string.top_up_button_details, this.promo.getDataAllocation(), this.promo.getValidity()));
            }
        }
    }

}
