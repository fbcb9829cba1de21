/*
 * Covers the lock screen shown to a logged-in user: when it appears, how it chooses between
 * fingerprint and passcode, and how each attempt ends. Robolectric's fingerprint shadow plays the
 * sensor. enrolled reports the hardware present with zero or one finger, and tests then make
 * authentication succeed or fail. Delayed transitions are driven by advancing the main looper's
 * clock, so two-second delays are checked before and after they pass. AppData's pin and
 * fingerprint flags are read to see which method unlocked.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.Promo;
import ph.com.evrevo.oneplanmanager.ui.fragment.TopUpConfirmationDialogFragment;

public class UnlockActivityTest extends AppTestCase {

    private ShadowFingerprintManager sensor() {
        // The shadow is extracted anew on each call from the app's fingerprint service.
        return Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private void enrolled(boolean hasFingers) {
        // Hardware is always reported present; hasFingers picks one or zero enrolled fingers.
        // Tests that skip this call get passcode entry.
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(hasFingers ? 1 : 0);
    }

    private static int iconOf(UnlockActivity unlock) {
        // Icons are compared by the resource id they were created from, since each drawable is a
        // new object.
        return shadowOf(unlock.mIcon.getDrawable()).getCreatedFromResId();
    }

    private static String status(UnlockActivity unlock) {
        return unlock.mStatus.getText().toString();
    }

    private static void after(Duration delay) {
        shadowOf(Looper.getMainLooper()).idleFor(delay);
    }

    private void assertOpensMain(UnlockActivity unlock) {
        nextStartedActivity(opens(MainActivity.class));
        assertTrue(unlock.isFinishing());
    }

    private void assertPasscodeEntry(UnlockActivity unlock) {
        assertEquals(View.VISIBLE, unlock.codeEditText.getVisibility());
        assertEquals(View.GONE, unlock.mIcon.getVisibility());
        assertEquals(unlock.getString(R.string.passcode_description), unlock.mInstr.getText().toString());
    }

    @Test
    public void loggedInAppComingBackFromTheBackgroundShowsTheUnlockScreen() {
        appData.setAuthToken("token");
        // setup runs the full lifecycle up to resume. Clearing the started activities afterwards
        // leaves only launches caused by the return from the background.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        // Merely going to the background must start nothing.
        main.pause().stop();
        assertNull(shadowOf(app).peekNextStartedActivity());
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackFromTheSmsAppAfterATopUpOpensMainAndThenTheUnlockScreen() {
        appData.setAuthToken("token");
        ActivityController<TopUpActivity> controller = Robolectric.buildActivity(TopUpActivity.class).setup();
        TopUpActivity topUp = controller.get();
        // The promo is chosen and submitted directly, with no tiles or dialog; the cast selects
        // the submit overload that takes a confirmation fragment.
        topUp.setSelectedPromo(Promo.values()[0]);
        topUp.submit((TopUpConfirmationDialogFragment) null);
        Intent sms = shadowOf(topUp).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that only launches caused by the result below are seen.
        shadowOf(app).clearNextStartedActivities();

        controller.restart().start();
        // The result arrives while the activity is started but not yet resumed, as when it returns
        // from the SMS app.
        shadowOf(topUp).receiveResult(sms, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Latest first: the unlock screen was asked for after main, so main's launch can't clear it.
        assertEquals(UnlockActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void noSensorMeansPasscodeEntry() {
        UnlockActivity unlock = launch(UnlockActivity.class);
        assertPasscodeEntry(unlock);
        assertEquals(unlock.getString(R.string.passcode_hint), status(unlock));
        assertFalse(appData.hasFprint());
    }

    @Test
    public void noFingerEnrolledShowsTheSettingsPanel() {
        enrolled(false);
        UnlockActivity unlock = launch(UnlockActivity.class);

        assertEquals(R.drawable.ic_fingerprint_error, iconOf(unlock));
        assertEquals(unlock.getString(R.string.fingerprint_not_registered), status(unlock));
        assertEquals(View.VISIBLE, unlock.buttonSettingsPanel.getVisibility());
        assertEquals(View.GONE, unlock.buttonPanel.getVisibility());

        unlock.findViewById(R.id.settingsButton).performClick();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void noFingerEnrolledWithAPinMeansPasscodeEntry() {
        // A stored PIN changes the no-finger case from the settings panel to passcode entry.
        enrolled(false);
        appData.setPin("2468");
        UnlockActivity unlock = launch(UnlockActivity.class);
        assertPasscodeEntry(unlock);
        assertEquals(View.GONE, unlock.buttonSettingsPanel.getVisibility());
    }

    @Test
    public void recognisedFingerUnlocksAfterTwoSeconds() {
        enrolled(true);
        appData.setPin("2468");
        UnlockActivity unlock = launch(UnlockActivity.class);
        assertEquals(R.drawable.ic_fp_40px, iconOf(unlock));

        // On success the pin flag is cleared and the fingerprint flag set, but the screen stays
        // open until the two-second delay passes.
        sensor().authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_fingerprint_success, iconOf(unlock));
        assertEquals(unlock.getString(R.string.fingerprint_success), status(unlock));
        assertTrue(appData.hasFprint());
        assertFalse(appData.hasPin());
        assertFalse(unlock.isFinishing());

        after(Duration.ofSeconds(2));
        assertOpensMain(unlock);
    }

    @Test
    public void afterAFingerprintUnlockATypedCodeDoesNotOpenTheLock() {
        enrolled(true);
        launch(UnlockActivity.class);
        sensor().authenticationSucceeds();
        after(Duration.ofSeconds(2));

        UnlockActivity unlock = launch(UnlockActivity.class);
        // usePasscode switches the screen to code entry before the code is typed.
        unlock.findViewById(R.id.usePasscode).performClick();
        unlock.codeEditText.setText("1357");
        assertEquals(unlock.getString(R.string.passcode_err_invalid), status(unlock));
        assertFalse(appData.hasPin());
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void unrecognisedFingerShowsTheErrorForTwoSeconds() {
        enrolled(true);
        UnlockActivity unlock = launch(UnlockActivity.class);

        sensor().authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_fingerprint_error, iconOf(unlock));
        assertEquals(unlock.getString(R.string.fingerprint_not_recognized), status(unlock));

        after(Duration.ofSeconds(2));
        assertEquals(R.drawable.ic_fp_40px, iconOf(unlock));
        assertFalse(unlock.isFinishing());
    }

    @Test
    public void firstPasscodeTypedBecomesThePin() {
        UnlockActivity unlock = launch(UnlockActivity.class);
        // Setting the four-digit text is enough to submit it; no separate action is sent.
        unlock.codeEditText.setText("1357");
        assertEquals("1357", appData.getPin());
        assertOpensMain(unlock);
    }

    @Test
    public void storedPinMustBeMatched() {
        appData.setPin("2468");
        UnlockActivity unlock = launch(UnlockActivity.class);

        // A wrong code clears the entry and shows the error, and a later correct code still
        // unlocks.
        unlock.codeEditText.setText("1357");
        assertEquals(unlock.getString(R.string.passcode_err_invalid), status(unlock));
        assertEquals("", unlock.codeEditText.getCode());
        assertFalse(unlock.isFinishing());

        unlock.codeEditText.setText("2468");
        assertOpensMain(unlock);
    }

    @Test
    public void authFailuresShowTheirMessageOrAreIgnored() {
        enrolled(true);
        UnlockActivity unlock = launch(UnlockActivity.class);

        unlock.onAuthFailed(566, "Fingerprint operation cancelled.");
        assertEquals(unlock.getString(R.string.fingerprint_hint), status(unlock));

        unlock.onAuthFailed(843, "Move your finger slowly.");
        assertEquals("Move your finger slowly.", status(unlock));

        unlock.onAuthFailed(566, "Too many attempts.");
        assertPasscodeEntry(unlock);
        assertTrue(status(unlock).startsWith("Cannot initialize finger print authentication."));
    }

    @Test
    public void backAndCancelMoveTheTaskToTheBackground() {
        UnlockActivity unlock = launch(UnlockActivity.class);
        unlock.onBackPressed();
        assertTrue(shadowOf(unlock).isTaskMovedToBack());

        UnlockActivity other = launch(UnlockActivity.class);
        other.findViewById(R.id.cancelButton).performClick();
        assertTrue(shadowOf(other).isTaskMovedToBack());
        assertFalse(other.isFinishing());
    }
}
