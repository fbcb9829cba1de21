/*
 * Checks where the splash screen routes from stored state: with no accepted terms it opens the
 * terms screen, with accepted terms but no auth token it opens login, and with both it opens main.
 */
package ph.com.evrevo.oneplanmanager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import ph.com.evrevo.oneplanmanager.AppTestCase;

public class SplashActivityTest extends AppTestCase {

    /**
     * Only create() is run. The helper returns the started activity's class name so each test
     * compares a single string.
     */
    private String routeFromSplash() {
        // It finishes in onCreate, so the device goes no further in its lifecycle.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
        return nextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallShowsTheTerms() {
        assertEquals(TermsAndConditionsActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void acceptedTermsWithoutLoginShowsLogin() {
        appData.acceptTaC();
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void loggedInUserGoesToMain() {
        appData.acceptTaC();
        appData.setAuthToken("token");
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }
}
