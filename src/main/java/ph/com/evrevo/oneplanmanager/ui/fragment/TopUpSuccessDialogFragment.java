/*
 * Success dialog shown after a top-up. onActivityCreated reads a Promo from the arguments and
 * shows its name. The balance button reports to the host's Callback and dismisses, while the alert
 * button only dismisses. onAttach requires the host context to implement this class's Callback,
 * and onDetach clears it.
 */
package ph.com.evrevo.oneplanmanager.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.Promo;

public class TopUpSuccessDialogFragment extends BaseDialogFragment {

    @BindView(R.id.denominationTextView)
    TextView denominationTextView;

    @BindView(R.id.numberTextView)
    TextView numberTextView;

    private Promo promo;

    private Callback listener;

    @OnClick(R.id.balanceButton)
    void checkBalance() {
        if (listener != null) {
            listener.checkBalance(this);
        }

        dismiss();
    }

    @Override
    View getDialogView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.dialog_topup_success, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the same "Extra.PROMO" key that TopUpConfirmationDialogFragment.newInstance
        // writes; this class has no factory, so the caller must put the Promo there itself, or the
        // denomination text stays as laid out.
        Bundle arguments = getArguments();
        if (arguments != null) {
            promo = (Promo) arguments.getSerializable("Extra.PROMO");

            if (promo != null) {
                denominationTextView.setText(promo.getName());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (TopUpSuccessDialogFragment.Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Context must implement Callback.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    /**
     * Unlike checkBalance, this calls no Callback method.
     */
    @OnClick(R.id.alertButton)
    void setAlert() {
        dismiss();
    }

    public interface Callback {

        void checkBalance(TopUpSuccessDialogFragment dialogFragment);

    }

}
