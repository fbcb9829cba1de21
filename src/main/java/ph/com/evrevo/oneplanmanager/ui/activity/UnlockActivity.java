/*
 * Runs the app's lock screen, unlocked by fingerprint or by a typed code. Each onResume shows the
 * fingerprint hint and starts the scan, and each onPause stops it and drops any pending delayed
 * tasks. The helper's callbacks change the view, and they set the fingerprint and PIN flags kept
 * in appData. A matching code, or a fingerprint followed by a two-second pause, leads to exit.
 * exit opens MainActivity when the flags allow it, then closes this screen. Back moves the whole
 * task to the background instead of closing the lock.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigbangbutton.editcodeview.EditCodeListener;
import com.bigbangbutton.editcodeview.EditCodeView;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.multidots.fingerprintauth.FingerPrintUtils;

import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.helper.Logger;

public class UnlockActivity extends BaseActivity implements FingerPrintAuthCallback {
    @BindView(R.id.fingerprint_icon)
    ImageView mIcon;

    @BindView(R.id.instTv)
    TextView mInstr;

    @BindView(R.id.fingerprint_status)
    TextView mStatus;

    @BindView(R.id.submitButton)
    Button submitButton;

    @BindView(R.id.buttonSettingsPanel)
    LinearLayout buttonSettingsPanel;

    @BindView(R.id.buttonPanel)
    LinearLayout buttonPanel;

    @BindView(R.id.codeEditText)
    EditCodeView codeEditText;

    /**
     * Created in onCreate. It runs the delayed icon reset and the delayed exit, and onPause clears
     * it.
     */
    private Handler handler;
    /**
     * The activity is passed as both context and callback, so every scan result arrives at the on*
     * methods here.
     */
    private FingerPrintAuthHelper mFingerPrintAuthHelper;

    private void exit() {
        // MainActivity opens only when one of these flags is set. Either way the screen is marked
        // visible and closed.
        if (appData.isFirstAppUsage() || appData.hasFprint() || appData.hasPin()) {
            Logger.d("SHOW MAIN");
            MainActivity.start(this);
        }

        appData.screenVisible();
        finish();
    }

    /**
     * Brings back the fingerprint view: the icon shows, the code entry is hidden, and the button
     * for switching to a code is shown again.
     */
    private void resetHint() {
        mIcon.setVisibility(View.VISIBLE);
        codeEditText.setVisibility(View.GONE);

        mIcon.setImageResource(R.drawable.ic_fp_40px);
        mStatus.setText(R.string.fingerprint_hint);
        submitButton.setVisibility(View.VISIBLE);
    }

    private void showMain(String passcode) {
        // A typed code becomes the PIN only when no PIN is stored and fingerprint unlock is off.
        // Otherwise the code must equal the stored PIN, so a fingerprint user, whose PIN is
        // cleared, can't open the lock with a typed code. On a mismatch the entry is cleared and
        // the screen stays.
        if (!TextUtils.isEmpty(passcode) && TextUtils.isEmpty(appData.getPin()) && !appData.hasFprint()) {
            appData.setPin(passcode);
            appData.setHasFprint(false);
            MainActivity.start(this);
        } else if (!appData.getPin().equals(passcode)) {
            mStatus.setText(R.string.passcode_err_invalid);
            codeEditText.clearCode();

            return;
        }

        exit();
    }

    /**
     * Switches to code entry and hides the icon and submitButton. The status text is set to the
     * passcode hint, so callers that want another message must set it afterward.
     */
    private void showPasscode() {
        mInstr.setText(R.string.passcode_description);
        mStatus.setText(R.string.passcode_hint);
        submitButton.setVisibility(View.GONE);

        codeEditText.setVisibility(View.VISIBLE);

        codeEditText.requestFocus();

        mIcon.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the two panels shows: the settings panel when showSettings is true, the
     * normal panel otherwise.
     */
    private void updateButtons(boolean showSettings) {
        buttonSettingsPanel.setVisibility(showSettings ? View.VISIBLE : View.GONE);
        buttonPanel.setVisibility(!showSettings ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.cancelButton)
    void cancel() {
        onBackPressed();
    }

    @OnClick({R.id.submitButton, R.id.usePasscode})
    void enterPassCode() {
        updateButtons(false);
        showPasscode();
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        Logger.d("errorCode: " + errorCode + " - " + errorMessage);
        // Cancellation is matched by its exact message text, not by its code. Any other wording
        // falls through to the switch.
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.equals("Fingerprint operation cancelled.")) {
            // Ignore cancelled
            return;
        }

        // Any code other than these three leaves the screen as it is.
        switch (errorCode) {
            case 456:
                //Occurs if the fingerprint has not been recognized.
                Logger.e("Cannot recognize the fingerprint scanned.");

                mIcon.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.drawable.ic_fingerprint_error);
                mStatus.setText(R.string.fingerprint_not_recognized);

                // Only the icon returns to normal after two seconds. The not-recognized text stays
                // until the next status change.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIcon.setImageResource(R.drawable.ic_fp_40px);
                    }
                }, 2000L);

                break;
            case 566:
                Logger.e("This is not recoverable error. Try other options for user authentication. like pin, password.");
                showPasscode();
                // This message is set after showPasscode because showPasscode first writes the
                // passcode hint into the status line.
                mStatus.setText("Cannot initialize finger print authentication. Please type your pin code to authenticate.");
                break;
            case 843:
                Logger.e("Any recoverable error. Display message to the user.");
                // A recoverable error shows the message from the fingerprint library.
                mStatus.setText(errorMessage);
                break;
        }
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        Logger.d("Authentication successful.");
        appData.setHasFprint(true);
        appData.setPin("");

        mIcon.setImageResource(R.drawable.ic_fingerprint_success);
        mStatus.setText(R.string.fingerprint_success);
        updateButtons(false);

        // The success state shows for 2 s before exit runs. Leaving the screen first cancels it;
        // on resume the scan starts again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exit();
            }
        }, 2000L);
    }

    @Override
    public void onBackPressed() {
        // The task goes to the background and the lock stays on top, so back can't get past the
        // lock. The cancel button takes the same path.
        moveTaskToBack(true);
    }

    @Override
    public void onBelowMarshmallow() {
        Logger.d("Device running below API 23 version of android that does not support finger print authentication.");
        mStatus.setText("You are running older version of android that does not support finger print authentication. Please type your pin code to authenticate.");
        appData.setHasFprint(false);
        showPasscode();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);

        Logger.d("CREATED");

        handler = new Handler();
        //initializing the object of FingerPrintAuthHelper
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);

        codeEditText.setEditCodeListener(new EditCodeListener() {
            @Override
            public void onCodeReady(String code) {
                // Codes shorter than four characters are ignored. Only codes of four or more are
                // checked in showMain.
                if (code.length() >= 4) {
                    showMain(code);
                }
            }
        });
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        // Occurs when device does not have fingerprint scanner.
        Logger.d("Device does not have finger print scanner.");
        appData.setHasFprint(false);
        mStatus.setText("Your device does not have finger print scanner. Please type 1234 to authenticate.");
        showPasscode();
    }

    @Override
    public void onNoFingerPrintRegistered() {
        // Occurs when there are no finger prints registered on this device.
        Logger.d("No finger prints registered on this device.");
        // With a stored PIN, the screen goes straight to code entry. Without one, it shows the
        // settings panel so the user can enrol a fingerprint through openSettings.
        appData.setHasFprint(false);

        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mStatus.setText(R.string.fingerprint_not_registered);

        if (appData.hasPin()) {
            updateButtons(false);
            showPasscode();
        } else {
            updateButtons(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("stop finger print authentication");
        mFingerPrintAuthHelper.stopAuth();
        // Passing null removes every pending callback, so a queued exit or icon reset can't run
        // while the screen is hidden. onResume starts the scan again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view and buttons are reset before the scan starts, so the callbacks that startAuth
        // triggers can then switch the view.
        resetHint();
        updateButtons(false);
        Logger.d("start finger print authentication");
        mFingerPrintAuthHelper.startAuth();
    }

    @OnClick(R.id.settingsButton)
    void openSettings() {
        // Opens the system security settings. When the user comes back, onResume starts the scan
        // again.
        FingerPrintUtils.openSecuritySettings(this);
    }
}
