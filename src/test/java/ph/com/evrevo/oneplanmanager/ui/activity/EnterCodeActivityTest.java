/*
 * Runs the code screen end to end against the StubServer. Each test first registers a number
 * through the login screen and takes the SMS the server sent, then types or receives a code. A
 * right code opens MainActivity with both tokens stored and finishes the screen; a wrong or
 * expired code shows an alert whose OK clears the field and stores no token.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.R;

public class EnterCodeActivityTest extends AppTestCase {

    private static final String NUMBER = "9171234567";

    private EnterCodeActivity screen;
    private String sms;

    /** The login screen has registered the number and the server has sent its SMS. */
    @Before
    public void registered() throws Exception {
        // Registering through the real login screen leaves the server holding a code for NUMBER.
        LoginActivity login = launch(LoginActivity.class);
        login.mobileEditText.setText(NUMBER);
        login.findViewById(R.id.submitButton).performClick();
        // The registration answer shows up as the login screen asking to start the next activity.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        screen = launch(EnterCodeActivity.class);
        // Takes that pending start off the list, so later checks see only what the code screen
        // starts.
        nextStartedActivity();
        sms = SERVER.takeSms(NUMBER).get(0);
    }

    private void assertOnMainWithTokens() throws Exception {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(appData.getAuthToken()));
        assertFalse(TextUtils.isEmpty(appData.getRefToken()));
        // isFinishing shows the code screen closed itself after opening main.
        assertTrue(screen.isFinishing());
    }

    private void assertFailAlertClearsCode(int message) throws Exception {
        idleUntil(() -> latestDialog() != null);
        assertEquals(screen.getString(message), latestDialogMessage());
        pressAlertOk();
        assertEquals("", screen.codeEditText.getCode());
        assertNull(appData.getAuthToken());
    }

    private void receiveSms(String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        app.sendBroadcast(intent);
    }

    @Test
    public void typedCodeIsVerifiedAndOpensMain() throws Exception {
        screen.codeEditText.setText(pinIn(sms));
        assertOnMainWithTokens();
    }

    @Test
    public void wrongCodeFailsAndIsCleared() throws Exception {
        // Picks a code sure to differ from the one sent: 0000, or 1111 when the sent code is 0000.
        String wrong = pinIn(sms).equals("0000") ? "1111" : "0000";
        screen.codeEditText.setText(wrong);
        assertFailAlertClearsCode(R.string.enter_code_error_fail);
    }

    @Test
    public void expiredCodeSaysSo() throws Exception {
        // A negative lifetime makes the sent code count as expired; finally puts back five minutes
        // (5 * 60 * 1000 ms) for later tests.
        SERVER.pinLifetimeMillis = -1;
        try {
            screen.codeEditText.setText(pinIn(sms));
            assertFailAlertClearsCode(R.string.enter_code_error_expired);
        } finally {
            SERVER.pinLifetimeMillis = 5 * 60 * 1000L;
        }
    }

    @Test
    public void resentCodeReplacesTheOldOne() throws Exception {
        screen.resendTv.performClick();
        idleUntil(() -> latestDialog() != null);
        assertEquals(screen.getString(R.string.enter_code_alert_resend_success), latestDialogMessage());
        pressAlertOk();
        String newSms = SERVER.takeSms(NUMBER).get(0);

        // The new code can match the old one by chance; only when they differ is the old code
        // checked to be refused.
        if (!pinIn(newSms).equals(pinIn(sms))) {
            screen.codeEditText.setText(pinIn(sms));
            assertFailAlertClearsCode(R.string.enter_code_error_fail);
        }
        screen.codeEditText.setText(pinIn(newSms));
        assertOnMainWithTokens();
    }

    @Test
    public void codeFromTheSmsIsFilledInAndVerified() throws Exception {
        // Sent as a real broadcast, so the code reaches the screen through the registered receiver
        // instead of being typed.
        receiveSms(sms);
        assertOnMainWithTokens();
        assertEquals(pinIn(sms), screen.codeEditText.getCode());
    }

    @Test
    public void smsOfAnotherFormChangesNothing() throws Exception {
        receiveSms("Your bill is ready.");
        // The condition holds at once, so the main looper is idled just once and any handling of
        // the broadcast runs before the checks.
        idleUntil(() -> true);
        assertEquals("", screen.codeEditText.getCode());
        assertNull(latestDialog());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
