/*
 * Exercises the top-up screen: one tile per Promo value, single selection among tiles, the
 * confirmation dialog fragment, the SMS intent that sends the chosen promo, and the success
 * dialog. A fresh TopUpActivity is launched into topUp before every test. Clicks and fragment show
 * and dismiss post work to the main looper, so the helpers idle it before dialogs or fragments are
 * inspected. Results come back through the Robolectric shadow's receiveResult, which lets a test
 * choose the result code the SMS app returned.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.Promo;
import ph.com.evrevo.oneplanmanager.ui.fragment.TopUpConfirmationDialogFragment;
import ph.com.evrevo.oneplanmanager.ui.fragment.TopUpSuccessDialogFragment;
import ph.com.evrevo.oneplanmanager.ui.widget.TopUpButton;

public class TopUpActivityTest extends AppTestCase {

    /**
     * Set by openTopUp before each test; the helpers below all read this instance.
     */
    private TopUpActivity topUp;

    @Before
    public void openTopUp() {
        topUp = launch(TopUpActivity.class);
    }

    private TopUpButton tile(int index) {
        // Tiles are children of buttonContainer; index 0 is the tile the tests expect to show the
        // "GoSURF 50" promo.
        return (TopUpButton) topUp.buttonContainer.getChildAt(index);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TopUpConfirmationDialogFragment confirmation() {
        // Idling first commits pending show or dismiss transactions. The method returns null when
        // no confirmation fragment is attached, which tests use to check that it closed or never
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        return (TopUpConfirmationDialogFragment) topUp.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof TopUpConfirmationDialogFragment).findFirst().orElse(null);
    }

    private static String denomination(View dialog) {
        return ((TextView) dialog.findViewById(R.id.denominationTextView)).getText().toString();
    }

    private int tileColour(TopUpButton tile) {
        // getCurrent gives the layer used for the tile's present state, so the colour follows
        // selection.
        return ((ColorDrawable) tile.getChildAt(0).getBackground().getCurrent()).getColor();
    }

    @Test
    public void mainTopUpButtonOpensTheTitledScreenWithATilePerPromo() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.topupButton));
        // Only the intent is checked here. The assertions below read the instance launched before
        // the test, not one built from this intent.
        nextStartedActivity(opens(TopUpActivity.class));

        assertEquals(topUp.getString(R.string.topup_nav_title), topUp.toolbarTitleTextView.getText().toString());
        ActionBar bar = topUp.getSupportActionBar();
        // The up arrow counts as shown when the DISPLAY_HOME_AS_UP bit is set among the display
        // options.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(Promo.values().length, topUp.buttonContainer.getChildCount());
        assertEquals("GoSURF 50", ((TextView) tile(0).findViewById(R.id.denominationTextView)).getText().toString());
        assertEquals("1GB valid for 3 days", ((TextView) tile(0).findViewById(R.id.detailsTextView)).getText().toString());
    }

    @Test
    public void submitNeedsASelectedPromo() {
        // Submitting with no tile selected must raise an alert and must not open the confirmation.
        click(topUp.findViewById(R.id.submitButton));
        assertEquals(topUp.getString(R.string.topup_error_required), latestDialogMessage());
        assertNull(confirmation());
    }

    @Test
    public void onlyTheLastTappedTileIsSelected() {
        click(tile(0));
        assertTrue(tile(0).isSelected());
        int selected = tileColour(tile(0));
        click(tile(1));
        assertFalse(tile(0).isSelected());
        assertTrue(tile(1).isSelected());
        // The selected colour moves with selection: tile 1 now has the colour tile 0 had, and tile
        // 0 no longer has it.
        assertEquals(selected, tileColour(tile(1)));
        assertTrue(selected != tileColour(tile(0)));
    }

    @Test
    public void confirmedPromoIsSentBySmsAndItsResultReturnsToMain() {
        // Tile 1 holds the "GoSurf 299" promo.
        click(tile(1));
        click(topUp.findViewById(R.id.submitButton));
        TopUpConfirmationDialogFragment dialog = confirmation();
        assertEquals("GoSurf 299", denomination(dialog.getView()));

        click(dialog.getView().findViewById(R.id.submitButton));
        // The message is sent by opening the SMS app for a result. The body is the promo name
        // without its space ("GoSurf299"), and the confirmation is closed by then.
        ShadowActivity.IntentForResult sms = shadowOf(topUp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, sms.intent.getAction());
        assertEquals("sms:8080", sms.intent.getDataString());
        assertEquals("GoSurf299", sms.intent.getStringExtra("sms_body"));
        assertNull(confirmation());

        // Even a cancelled result returns the user to main and finishes the top-up screen.
        shadowOf(topUp).receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(topUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void cancelClosesTheConfirmation() {
        click(tile(0));
        click(topUp.findViewById(R.id.submitButton));
        click(confirmation().getView().findViewById(R.id.cancelButton));
        assertNull(confirmation());
        // Cancel only closes the dialog; no SMS is started.
        assertNull(shadowOf(topUp).getNextStartedActivityForResult());
    }

    @Test
    public void tileRequestButtonOpensTheConfirmationForItsPromo() throws Exception {
        // The tile's own request button opens the confirmation for that tile's promo without a
        // separate submit, and must print no errors.
        assertEquals("", errorsPrintedBy(() -> click(tile(0).findViewById(R.id.requestButton))));
        assertEquals("GoSurf 50", denomination(confirmation().getView()));
        click(confirmation().getView().findViewById(R.id.submitButton));
        assertEquals("GoSurf50", shadowOf(topUp).getNextStartedActivityForResult().intent.getStringExtra("sms_body"));
    }

    private TopUpSuccessDialogFragment showSuccess() {
        // The dialog is built directly with its promo under "Extra.PROMO". The denomination check
        // below fails if that key differs from the one the fragment reads.
        TopUpSuccessDialogFragment dialog = new TopUpSuccessDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("Extra.PROMO", Promo.GoSurf50);
        dialog.setArguments(arguments);
        dialog.show(topUp.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void successDialogNamesThePromoAndItsBalanceButtonQueriesAgain() {
        // Main is launched and its started services run first, so the service found after the
        // balance tap comes from that tap.
        launch(MainActivity.class);
        runStartedServices();
        TopUpSuccessDialogFragment dialog = showSuccess();
        assertEquals("GoSurf 50", denomination(dialog.getView()));

        click(dialog.getView().findViewById(R.id.balanceButton));

        assertNotNull(shadowOf(app).getNextStartedService());
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void successDialogOtherButtonDismissesIt() {
        TopUpSuccessDialogFragment dialog = showSuccess();
        click(dialog.getView().findViewById(R.id.alertButton));
        // The other button only dismisses the fragment; the top-up screen stays open.
        assertFalse(dialog.isAdded());
        assertFalse(topUp.isFinishing());
    }
}
