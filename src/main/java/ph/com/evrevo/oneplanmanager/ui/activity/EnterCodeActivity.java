/*
 * Screen where the user enters the verification code for the number stored as user1. A code is
 * verified either when the entry reaches four characters or when an SMS event delivers it;
 * onCreate starts the SMS retriever for the second path. Each verification shows a progress dialog
 * and calls HttpService.verification, and the result arrives as a VerificationHttpResponseEvent.
 * On success the returned access and refresh tokens are saved in AppData, MainActivity starts and
 * this screen finishes; failures show an alert. Tapping resend requests a new code the same way.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigbangbutton.editcodeview.EditCodeView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.event.AuthTokenSetEvent;
import ph.com.evrevo.oneplanmanager.event.SmsVerificationEvent;
import ph.com.evrevo.oneplanmanager.helper.Logger;
import ph.com.evrevo.oneplanmanager.http.HttpService;
import ph.com.evrevo.oneplanmanager.http.response.ApiResponse;
import ph.com.evrevo.oneplanmanager.http.response.event.ResendCodeHttpResponseEvent;
import ph.com.evrevo.oneplanmanager.http.response.event.VerificationHttpResponseEvent;

public class EnterCodeActivity extends BaseActivity {

    @BindView(R.id.codeEditText)
    EditCodeView codeEditText;

    @BindView(R.id.resendTv)
    TextView resendTv;

    private void receivedResendCodeSuccessResponse() {
        showAlertDialog(R.string.enter_code_alert_resend_success);
    }

    private void receivedVerificationFailResponse(boolean isExpired) {
        // Pressing OK on either message clears the entry so the user can type the code again.
        showAlertDialog(isExpired ? R.string.enter_code_error_expired : R.string.enter_code_error_fail,
                        (dialog, which) -> codeEditText.clearCode());
    }

    /**
     * Tokens are stored only when the body is non-empty and parses to an object; in every case the
     * app moves on to MainActivity and this screen closes.
     */
    private void receivedVerificationSuccessResponse(String body) {
        if (!TextUtils.isEmpty(body)) {
            Gson gson = new Gson();
            ApiResponse apiResponse = gson.fromJson(body, ApiResponse.class);

            if (apiResponse != null) {
                appData.setAuthToken(apiResponse.getAccessToken());
                appData.setRefToken(apiResponse.getRefreshToken());
            }
        }

        MainActivity.start(this);
        finish();
    }

    public static void start(Activity activity) {
        start(activity, EnterCodeActivity.class);
    }

    private void submit() {
        String pin = codeEditText.getCode();
        if (TextUtils.isEmpty(pin)) {
            showAlertDialog(R.string.enter_code_error_required);

        } else {
            verifyCode(pin);
        }
    }

    private void verifyCode(String code) {
        // The progress dialog stays until a VerificationHttpResponseEvent dismisses it.
        showProgressDialog(R.string.enter_code_progress_validate);
        HttpService.verification(appData.getUser1(), code);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reading SMS is switched off once the user leaves this screen with back.
        appData.allowReadSMS(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before codeEditText is used, because this call binds the views.
        setContentView(R.layout.activity_enter_pin);

        codeEditText.setEditCodeListener(pin -> {
            // Example: typing the fourth digit gives a length of 4 and submits; three digits do
            // nothing.
            if (pin.length() >= 4) {
                submit();
            }});

        codeEditText.requestFocus();

        // Success only means listening has started; both outcomes are only logged.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> Logger.d("Successfully started sms retriever, expect broadcast intent"));
        task.addOnFailureListener(e -> Logger.e("Failed to start retriever, inspect Exception for more details", e));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(AuthTokenSetEvent event) {
        // Closes this screen whenever an AuthTokenSetEvent is posted.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(SmsVerificationEvent event) {
        // Events without a pin are ignored entirely, whatever their type.
        if (event != null && !TextUtils.isEmpty(event.getPin())) {
            SmsVerificationEvent.Type type = event.getType();

            switch (type) {
                case Success:
                    String code = event.getPin();
                    // The received code is shown in the entry before it is verified, so the user
                    // sees what arrived.
                    codeEditText.setCode(code);

                    Logger.d("verify "+ code);
                    verifyCode(code);
                    break;
                default:
                    // Passing null makes receivedHttpError fall back to the generic error message.
                    receivedHttpError(null);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpResponseReceived(ResendCodeHttpResponseEvent event) {
        dismissProgressDialog();
        // Clearing the call leaves onDestroy nothing to cancel.
        httpCall = null;

        int status = event.getStatus();

        Logger.d("ResendCodeHttpResponseEvent "+ status);

        // Status 0 is success and -1 is no network; any other status shows the server's error
        // text, or the generic message when that text is empty.
        switch (status) {
            case 0:
                receivedResendCodeSuccessResponse();
                break;

            case -1:
                receivedHttpNoNetworkError();
                break;

            default:
                receivedHttpError(event.getError());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpResponseReceived(VerificationHttpResponseEvent event) {
        dismissProgressDialog();
        httpCall = null;

        int status = event.getStatus();
        Logger.d("VerificationHttpResponseEvent "+ status);

        switch (status) {
            case 0:
                receivedVerificationSuccessResponse(event.getBody());
                break;

            // incorrect code
            case 1:
                receivedVerificationFailResponse(false);
                break;

            // expired code
            case 5:
                receivedVerificationFailResponse(true);
                break;

            case -1:
                receivedHttpNoNetworkError();
                break;

            default:
                receivedHttpError(event.getError());
                break;
        }
    }

    @OnClick(R.id.resendTv)
    void resend() {
        // Hides the keyboard before the progress dialog appears; the result comes back as a
        // ResendCodeHttpResponseEvent.
        hideSoftKeyBoard();

        showProgressDialog(R.string.enter_code_progress_resend);
        HttpService.resendCode(appData.getUser1());
    }
}
