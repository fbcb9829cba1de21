/*
 * Lets the user choose one prepaid promo and send its keyword by text message. onCreate adds one
 * button per Promo value, and a shared listener keeps a single button selected. The submit button
 * reads the promo from that button and opens a confirmation dialog. The dialog's submit callback
 * opens the SMS app with the keyword, and when that app returns with request code 17 this screen
 * opens MainActivity and closes. The success dialog's checkBalance callback posts a
 * CheckBalanceEvent and closes the screen.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.Promo;
import ph.com.evrevo.oneplanmanager.event.CheckBalanceEvent;
import ph.com.evrevo.oneplanmanager.helper.Logger;
import ph.com.evrevo.oneplanmanager.ui.fragment.TopUpConfirmationDialogFragment;
import ph.com.evrevo.oneplanmanager.ui.fragment.TopUpSuccessDialogFragment;
import ph.com.evrevo.oneplanmanager.ui.widget.TopUpButton;

public class TopUpActivity extends BaseActionBarActivity
        implements TopUpConfirmationDialogFragment.Callback, TopUpSuccessDialogFragment.Callback  {

    @BindView(R.id.buttonContainer)
    LinearLayout buttonContainer;

    /**
     * The button now marked selected. It is null until the first tap, and submit refuses to go on
     * while it is null.
     */
    private TopUpButton selectedButton = null;
    /**
     * The promo taken from the selected button at submit time. sendTopUpSMS reads its keyword.
     */
    private Promo selectedPromo = null;

    /**
     * One listener is shared by all promo buttons. It clears the old selection before marking the
     * tapped button, so at most one shows as selected. Tapping the same button again clears it and
     * marks it again, so it stays selected. Clicks from views that are not TopUpButton are
     * ignored.
     */
    private View.OnClickListener topUpButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TopUpButton) {

                if (selectedButton != null) {
                    selectedButton.setSelected(false);
                }

                selectedButton = (TopUpButton) v;
                selectedButton.setSelected(true);
            }
        }
    };

    private void sendTopUpSMS() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:8080"));
            // selectedPromo is set by submit before the confirmation dialog that leads here. Any
            // exception from starting the SMS app is caught, printed and shown as the generic
            // error, and the screen stays open.
            sendIntent.putExtra("sms_body", selectedPromo.getSmsKeyword());
            // Request code 17 is the only code that onActivityResult handles.
            startActivityForResult(sendIntent, 17);
        } catch (Exception e) {
            e.printStackTrace();
            showAlertDialog(R.string.error_generic);
        }
    }

    private void setupUI() {
        // Buttons are appended in the enum's declaration order. onCreate calls this once, after
        // setContentView.
        for (Promo promo : Promo.values()) {
            TopUpButton button = new TopUpButton(this, promo);
            button.setOnClickListener(topUpButtonOnClickListener);

            buttonContainer.addView(button);
        }
    }

    public static void start(Context context) {
        start(context, TopUpActivity.class);
    }

    /**
     * Nothing to undo: the selection stays, so the user can submit again.
     */
    @Override
    public void cancel(TopUpConfirmationDialogFragment dialogFragment) {

    }

    @Override
    public void checkBalance(TopUpSuccessDialogFragment dialogFragment) {
        // The event goes to subscribers on the default EventBus. Posting happens before finish, so
        // they receive it as this screen closes.
        EventBus.getDefault().post(new CheckBalanceEvent());
        finish();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is only logged. It does not change what happens next.
        Logger.d("onActivityResult: " + (resultCode == RESULT_OK));

        switch (requestCode) {
            // The SMS app has returned, sent or not, so the user is taken to MainActivity and this
            // screen is closed.
            case 17:
                MainActivity.start(this);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);

        setChangeTextSize(false);
        setTitle(R.string.topup_nav_title);
        enableBackButton();

        setupUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the promo and logs an analytics event. The event name is formatted with the promo's
     * keyword, and the same keyword goes into the params bundle. The promo must not be null,
     * because its keyword is read at once.
     */
    public void setSelectedPromo(Promo selectedPromo) {
        this.selectedPromo = selectedPromo;

        Bundle params = new Bundle();
        params.putString(this.getString(R.string.fb_log_promo_key), selectedPromo.getSmsKeyword());

        logEvent(this.getString(R.string.fb_log_promo, selectedPromo.getSmsKeyword()), params);
    }

    @OnClick(R.id.submitButton)
    void submit() {
        if (selectedButton == null) {
            showAlertDialog(R.string.topup_error_required);
            return;
        }

        // The promo is read again from the button at each submit. The dialog opens only when it is
        // non-null, and it answers through submit(dialogFragment) or cancel.
        selectedPromo = selectedButton.getPromo();
        if (selectedPromo != null) {
            TopUpConfirmationDialogFragment.newInstance(selectedPromo).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void submit(TopUpConfirmationDialogFragment dialogFragment) {
        sendTopUpSMS();
    }
}
