/*
 * Checks the main dashboard against the test server's data for a signed-in line: the usage summary
 * and its bold figures, bill details, the user rows, refresh, link buttons, the announcement
 * dialog, back handling, and the token and network failure paths. openMain launches the activity
 * and then runs the services it started, so every assertion after it sees the finished query. Some
 * checks read private fields through reflection, SwipeRefreshLayout's listener and AppData's
 * wasAppClosed, so renaming those fields breaks these tests. Server settings changed by a test are
 * restored in finally blocks.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.R;
import ph.com.evrevo.oneplanmanager.data.AppData;
import ph.com.evrevo.oneplanmanager.helper.CustomTypefaceSpan;
import ph.com.evrevo.oneplanmanager.ui.widget.UserView;

public class MainActivityTest extends AppTestCase {

    /** Opens the main screen and runs the query that it starts. */
    private MainActivity openMain() {
        MainActivity main = launch(MainActivity.class);
        runStartedServices();
        return main;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Calls the refresh listener directly, as a swipe gesture would, by reading the support
     * library's private mListener field.
     */
    private static void pullToRefresh(MainActivity main) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipeRefreshLayout)).onRefresh();
    }

    @Test
    public void showsUsageBillAndBothLines() throws Exception {
        signIn("9271234567");
        MainActivity main = openMain();

        // The line must carry exactly two CustomTypefaceSpans, the first over "512MB" and the
        // second over "5GB". The second is trimmed so that spaces inside the span do not matter.
        assertEquals("512MB of 5GB used", text(main.currentUsageTextView));
        Spanned usage = (Spanned) main.currentUsageTextView.getText();
        CustomTypefaceSpan[] bold = usage.getSpans(0, usage.length(), CustomTypefaceSpan.class);
        assertEquals(2, bold.length);
        assertEquals("512MB", usage.subSequence(usage.getSpanStart(bold[0]), usage.getSpanEnd(bold[0])).toString());
        assertEquals("5GB", usage.subSequence(usage.getSpanStart(bold[1]), usage.getSpanEnd(bold[1])).toString().trim());
        // Applying the span to a blank paint shows which font it sets; the family must equal the
        // font_bold string.
        TextPaint paint = new TextPaint();
        bold[1].updateDrawState(paint);
        assertEquals(main.getString(R.string.font_bold),
                ((ShadowTypeface) Shadow.extract(paint.getTypeface())).getFontDescription().getFamilyName());
        // Worked example: 5GB less 512MB (0.5GB) leaves the "4.5GB" shown.
        assertEquals("4.5GB", text(main.dataLeftTextView));
        assertEquals(View.VISIBLE, main.dataLeftText.getVisibility());
        assertTrue(text(main.dateTextView).startsWith("Last updated "));
        assertEquals(View.VISIBLE, main.billInfoLayout.getVisibility());
        // The pattern accepts any two-digit day in January, so only the month and year are fixed.
        assertTrue(text(main.billDateTextView).matches("Bill due Jan \\d\\d, 2027"));
        assertEquals("P999.50", text(main.billTextView));

        // Rows are in order: the signed-in line first, then the second line on the account.
        assertEquals(2, main.usersDataView.getChildCount());
        UserView own = (UserView) main.usersDataView.getChildAt(0);
        UserView child = (UserView) main.usersDataView.getChildAt(1);
        assertEquals("09271234567", text(own.getUserNumberTv()));
        assertEquals("512MB used", text(own.getDataUsageTv()));
        assertEquals("09281234567", text(child.getUserNumberTv()));
    }

    @Test
    public void pullToRefreshQueriesAgain() throws Exception {
        signIn("9271234567");
        MainActivity main = openMain();
        long firstUpdate = appData.getLastUpdateTimestamp();
        // Gives the clock time to move, so the timestamp written by the refreshed query can differ
        // from the first.
        Thread.sleep(5);

        pullToRefresh(main);
        // The refresh hides the tip button before the query has run.
        assertEquals(View.GONE, main.swipeRefreshBtn.getVisibility());
        runStartedServices();

        assertNotEquals(firstUpdate, appData.getLastUpdateTimestamp());
        assertFalse(main.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void firstRunTipShowsOnce() throws Exception {
        signIn("9271234567");
        // Each openMain builds a new activity. The tip is visible on the first launch only and
        // gone on the second.
        assertEquals(View.VISIBLE, openMain().swipeRefreshBtn.getVisibility());
        assertEquals(View.GONE, openMain().swipeRefreshBtn.getVisibility());
    }

    @Test
    public void linkButtonsOpenTheirPagesAndLogThem() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Buttons and URL strings are paired by index, so both arrays must stay in the same order
        // and length.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.powerButton};
        int[] urls = {R.string.button1_url, R.string.button2_url, R.string.button3_url, R.string.gie_url};
        for (int i = 0; i < buttons.length; i++) {
            View button = main.findViewById(buttons[i]);
            // The click is wrapped so that handling and logging the tap must print nothing.
            assertEquals("", errorsPrintedBy(() -> {
                button.performClick();
                idleUntil(() -> true);
            }));
            assertEquals(main.getString(urls[i]), nextStartedActivity(opensBrowser()).getDataString());
        }
    }

    @Test
    public void backRecordsTheAppClosedAndFinishes() throws Exception {
        signIn("9271234567");
        MainActivity main = openMain();
        main.onBackPressed();

        // wasAppClosed is private, so it is read by reflection after back is pressed.
        Field closed = AppData.class.getDeclaredField("wasAppClosed");
        closed.setAccessible(true);
        assertTrue((Boolean) closed.get(appData));
        assertTrue(main.isFinishing());
    }

    @Test
    public void announcementShowsOnceAndItsButtonOpensItsPage() throws Exception {
        // This number's account carries an announcement; the signed-in line in the other tests has
        // none.
        signIn("9171234567");
        MainActivity main = openMain();
        assertTrue(text(latestDialog().findViewById(android.R.id.message)).startsWith("Stream Disney+"));

        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> latestDialog() == null);
        assertEquals("https://www.disneyplus.com", nextStartedActivity(opensBrowser()).getDataString());

        // A second query after the announcement was seen must not show it again.
        pullToRefresh(main);
        runStartedServices();
        assertNull(latestDialog());
    }

    private void signInWithExpiredAccessToken() throws Exception {
        // A negative lifetime makes the issued access token already expired. The finally block
        // restores one hour (60 × 60 × 1000 = 3,600,000 ms) so later sign-ins get live tokens.
        SERVER.accessTokenLifetimeMillis = -1;
        try {
            signIn("9271234567");
        } finally {
            SERVER.accessTokenLifetimeMillis = 60 * 60 * 1000L;
        }
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheQueryRetried() throws Exception {
        signInWithExpiredAccessToken();
        // The expired token is kept to prove openMain replaced it and still showed the usage.
        String expired = appData.getAuthToken();

        MainActivity main = openMain();

        assertNotEquals(expired, appData.getAuthToken());
        assertEquals("512MB of 5GB used", text(main.currentUsageTextView));
    }

    @Test
    public void deadRefreshTokenLogsOut() throws Exception {
        signInWithExpiredAccessToken();
        // With a refresh token the server will not accept, the refresh fails too: the stored
        // credentials are cleared, an authentication alert shows, and OK leads to the login
        // screen.
        appData.setRefToken("dead");

        MainActivity main = openMain();
        assertEquals(main.getString(R.string.error_authentication), latestDialogMessage());
        assertNull(appData.getAuthToken());
        assertNull(appData.getUser1());

        pressAlertOk();
        nextStartedActivity(opens(LoginActivity.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverNotListeningShowsAnErrorToast() throws Exception {
        signIn("9271234567");
        // Unlike the login screen, the main screen reports this failure as a toast rather than a
        // dialog.
        SERVER.stop();
        try {
            MainActivity main = openMain();
            assertEquals(main.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        } finally {
            SERVER.start();
        }
    }

    @Test
    public void unresolvableHostShowsNoNetwork() throws Exception {
        signIn("9271234567");
        // This swaps API_URI, the address the main query uses, rather than the auth address used
        // by the login tests.
        String uri = swapUri("API_URI", "http://oneplan.invalid");
        try {
            MainActivity main = openMain();
            assertEquals(main.getString(R.string.error_no_net), latestDialogMessage());
        } finally {
            swapUri("API_URI", uri);
        }
    }
}
