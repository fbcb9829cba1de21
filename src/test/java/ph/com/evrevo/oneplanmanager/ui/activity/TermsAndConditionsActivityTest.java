/*
 * Launches the terms screen and checks that its WebView loaded the bundled terms.html asset.
 * Acceptance must be unrecorded before submit is tapped, so the assertions that follow prove the
 * tap itself records it in AppData, opens login and finishes the screen.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.R;

public class TermsAndConditionsActivityTest extends AppTestCase {

    @Test
    public void acceptingTheTermsRecordsItAndOpensLogin() {
        TermsAndConditionsActivity terms = launch(TermsAndConditionsActivity.class);
        assertEquals("file:///android_asset/terms.html", shadowOf(terms.webView).getLastLoadedUrl());
        assertFalse(appData.didUserAcceptTaC());

        terms.findViewById(R.id.submitButton).performClick();

        assertTrue(appData.didUserAcceptTaC());
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }
}
