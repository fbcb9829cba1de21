/*
 * Login screen that registers a mobile number. submit, called from the button or the keyboard's
 * Done action, reads the number and, when it is not empty, shows a progress dialog and calls
 * HttpService.register with the device UID. The RegistrationHttpResponseEvent then either stores
 * the formatted number as user1 and opens EnterCodeActivity, or shows an error. This screen stays
 * open behind the code screen and finishes only when an AuthTokenSetEvent is posted.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.event.AuthTokenSetEvent;
import ph.com.evrevo.oneplanmanager.helper.MobileNumberFormatHelper;
import ph.com.evrevo.oneplanmanager.http.HttpService;
import ph.com.evrevo.oneplanmanager.http.response.event.RegistrationHttpResponseEvent;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.mobileEditText)
    EditText mobileEditText;

    @BindView(R.id.input_layout)
    TextInputLayout inputLayout;

    /**
     * Raw text from the last submit, read again when the registration response arrives.
     */
    private String mobileNumber;

    private void receivedHttpSuccessResponse(String body) {
        // The stored number is formatted, while the analytics property gets the raw input.
        appData.setUser1(MobileNumberFormatHelper.format(mobileNumber));
        setUserProperty(getString(R.string.fb_property_msisdn), mobileNumber);

        EnterCodeActivity.start(this);
    }

    private void register() {
        String uid = appData.getUID();
        showProgressDialog(R.string.login_progress_submit);

        HttpService.register(mobileNumber, uid);
        setUserProperty(getString(R.string.fb_property_dev_id), uid);
    }

    public static void start(Context context) {
        start(context, LoginActivity.class);
    }

    @OnEditorAction(R.id.mobileEditText)
    boolean mobileEditTextOnEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            // Returning true consumes Done; other actions return false and keep their default
            // handling.
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Posts the hint change 10 ms later on this thread's Handler, then forces the
                // keyboard up.
                new Handler().postDelayed(() -> mobileEditText.setHint(R.string.login_hint1), 10);
                showSoftKeyBoard();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(AuthTokenSetEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpResponseReceived(RegistrationHttpResponseEvent event) {
        dismissProgressDialog();
        // Reading SMS is switched off on every registration response, whatever its status.
        appData.allowReadSMS(false);
        httpCall = null;

        // A null event counts as success with a null body, so the default branch below only ever
        // sees a non-null event.
        int status = event != null ? event.getStatus() : 0;

        System.out.println("STATUS: "+ status);

        switch (status) {
            case 0:
                receivedHttpSuccessResponse(event != null ? event.getBody() : null);
                break;

            // invalid user
            case 3:
                receivedHttpError(getString(R.string.error_invalid_user));
                break;

            case -1:
                receivedHttpNoNetworkError();
                break;

            default:
                receivedHttpError(event.getError());
                break;
        }
    }

    @OnClick(R.id.submitButton)
    void submit() {
        hideSoftKeyBoard();
        mobileNumber = mobileEditText.getText().toString();

        if (TextUtils.isEmpty(mobileNumber)) {
            showAlertDialog(R.string.login_error_required);

        } else {
            register();
        }
    }
}
