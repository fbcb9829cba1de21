/*
 * Drives the login screen through both ways of submitting a mobile number and checks where each
 * outcome leads. A valid subscriber number must open the code-entry screen, store the number in
 * AppData and leave one SMS for it on the test server. Each failing case must show its own alert
 * and start no activity. SERVER and the auth API address are changed only inside try blocks whose
 * finally puts them back, so later tests see them as before.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.R;

public class LoginActivityTest extends AppTestCase {

    /**
     * Returns the activity so the caller can resolve the expected alert string against it.
     */
    private LoginActivity submitWithButton(String number) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        login.mobileEditText.setText(number);
        login.findViewById(R.id.submitButton).performClick();
        return login;
    }

    private void assertAlert(LoginActivity login, int message) throws Exception {
        // The check is answered after the click returns, so the message is read only once a dialog
        // has appeared.
        idleUntil(() -> latestDialogMessage() != null);
        assertEquals(login.getString(message), latestDialogMessage());
        // A null here proves the failure kept the user on the login screen.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void subscriberNumberWithDoneKeyOpensTheCodeScreen() throws Exception {
        // The number and device id also go to analytics, which prints nothing if it takes them.
        assertEquals("", errorsPrintedBy(() -> {
            LoginActivity login = launch(LoginActivity.class);
            login.mobileEditText.setText("0917 123 4567");
            login.mobileEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        }));
        assertEquals(EnterCodeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Worked example: typed "0917 123 4567" is stored as "9171234567", with the spaces and the
        // leading zero gone.
        assertEquals("9171234567", appData.getUser1());
        assertEquals(1, SERVER.takeSms("9171234567").size());
    }

    @Test
    public void emptyNumberIsRequired() throws Exception {
        assertAlert(submitWithButton(""), R.string.login_error_required);
    }

    @Test
    public void unknownNumberIsAnInvalidUser() throws Exception {
        assertAlert(submitWithButton("09991234567"), R.string.error_invalid_user);
    }

    @Test
    public void serverNotListeningIsAGenericError() throws Exception {
        // With nothing listening, the request fails without a host lookup error, which must map to
        // the generic message.
        SERVER.stop();
        try {
            assertAlert(submitWithButton("09171234567"), R.string.error_generic);
        } finally {
            SERVER.start();
        }
    }

    @Test
    public void unresolvableHostIsNoNetwork() throws Exception {
        // Hosts under the reserved .invalid domain never resolve, which must map to the no-network
        // message; swapUri's return value is kept so the finally block can restore it.
        String uri = swapUri("AUTH_API_URI", "http://oneplan.invalid");
        try {
            assertAlert(submitWithButton("09171234567"), R.string.error_no_net);
        } finally {
            swapUri("AUTH_API_URI", uri);
        }
    }
}
