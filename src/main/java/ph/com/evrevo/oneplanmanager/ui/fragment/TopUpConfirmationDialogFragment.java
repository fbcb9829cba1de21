/*
 * Confirmation dialog for a chosen Promo. newInstance stores the Promo in the arguments,
 * onActivityCreated reads it back and shows its name, and the cancel and submit buttons report to
 * the host context's Callback before dismissing. The host must implement Callback: onAttach
 * enforces this and onDetach drops the reference, so a click after detach only dismisses.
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

public class TopUpConfirmationDialogFragment extends BaseDialogFragment {

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.denominationTextView)
    TextView denominationTextView;

    private Promo promo = null;

    private Callback listener = null;

    /**
     * Use this instead of the constructor so the Promo travels in the arguments Bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static TopUpConfirmationDialogFragment newInstance(Promo promo) {
        TopUpConfirmationDialogFragment instance = new TopUpConfirmationDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("Extra.PROMO", promo);
        instance.setArguments(arguments);

        return instance;
    }

    @OnClick(R.id.cancelButton)
    void cancel() {
        if (listener != null) {
            listener.cancel(this);
        }

        dismiss();
    }

    @Override
    View getDialogView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.dialog_topup_confirmation, container, false);
    }

    /**
     * Runs after onCreateView, so the bound views exist when the Promo's name is written; a
     * missing Bundle or Promo leaves the layout's text as is.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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

        // Rethrowing with a message makes a host that lacks Callback fail when the dialog attaches
        // rather than on the first click.
        try {
            listener = (TopUpConfirmationDialogFragment.Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Context must implement Callback.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @OnClick(R.id.submitButton)
    void submit() {
        if (listener != null) {
            listener.submit(this);
        }

        dismiss();
    }

    public interface Callback {

        void cancel(TopUpConfirmationDialogFragment dialogFragment);

        void submit(TopUpConfirmationDialogFragment dialogFragment);

    }

}
