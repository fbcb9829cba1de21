/*
 * Runs QueryDataIntentService's handler directly and checks the ordered event types it posts for
 * three failures. In each of these tests the run is framed by a start event and an end event with
 * exactly one error between them.
 */
package ph.com.evrevo.oneplanmanager.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.EventRecorder;
import ph.com.evrevo.oneplanmanager.ScriptedServer;
import ph.com.evrevo.oneplanmanager.event.QueryAuthErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryEndEvent;
import ph.com.evrevo.oneplanmanager.event.QueryErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryNoInternetErrorEvent;
import ph.com.evrevo.oneplanmanager.event.QueryStartEvent;

public class QueryDataIntentServiceTest extends AppTestCase {

    /**
     * handleIntent runs the query synchronously on the test thread, so every event is recorded by
     * the time it returns; only their classes are compared.
     */
    private List<Class<?>> queryEvents() {
        EventRecorder recorder = new EventRecorder();
        Robolectric.buildIntentService(QueryDataIntentService.class, new Intent()).create().handleIntent();
        List<Class<?>> types = new ArrayList<>();
        for (Object event : recorder.events) {
            types.add(event.getClass());
        }
        return types;
    }

    @Test
    public void unauthorizedIsAnAuthErrorAlone() {
        // Nothing signs in here, so the query reaches the StubServer without a token, and the only
        // error is the auth error.
        assertEquals(Arrays.asList(QueryStartEvent.class, QueryAuthErrorEvent.class, QueryEndEvent.class), queryEvents());
    }

    @Test
    public void serverErrorIsOneErrorAndKeepsTheStoredUsage() throws Exception {
        // A balance is stored first, so the test can see that a failed query leaves it in place.
        appData.setBalance("P999.50");
        ScriptedServer server = new ScriptedServer().reply("/subscriber/postpaid", 500, "{\"code\":500,\"message\":\"Server failure\"}");
        // swapUri returns the old address, which finally puts back so later tests reach the
        // StubServer again.
        String uri = swapUri("API_URI", server.uri());
        try {
            assertEquals(Arrays.asList(QueryStartEvent.class, QueryErrorEvent.class, QueryEndEvent.class), queryEvents());
            assertEquals("P999.50", appData.getBalance());
        } finally {
            swapUri("API_URI", uri);
            server.stop();
        }
    }

    @Test
    public void unresolvableHostIsNoInternet() throws Exception {
        // The .invalid top-level domain never resolves, so the lookup fails and takes the
        // no-internet path without any real network call.
        String uri = swapUri("API_URI", "http://oneplan.invalid");
        try {
            assertEquals(Arrays.asList(QueryStartEvent.class, QueryNoInternetErrorEvent.class, QueryEndEvent.class),
                    queryEvents());
        } finally {
            swapUri("API_URI", uri);
        }
    }
}
