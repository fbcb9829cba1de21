/*
 * Drives the API client's auth interceptor against a ScriptedServer whose first postpaid query
 * answers 401. It checks when the interceptor refreshes the token, what it stores, whether it
 * retries the query and which RefreshTokenHttpResponseEvent it posts.
 */
package ph.com.evrevo.oneplanmanager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;

import ph.com.evrevo.oneplanmanager.http.response.event.RefreshTokenHttpResponseEvent;

public class AuthRequestInterceptorTest extends ScriptedServerTestCase {

    @Before
    public void firstQueryIsUnauthorized() {
        server.reply("/subscriber/postpaid", 401, "{\"code\":401,\"message\":\"Token expired\"}");
    }

    private int query() throws Exception {
        // The call runs synchronously on the test thread, so any refresh and retry are over by the
        // time the code is read.
        try (Response response = HttpService.getApiClient().newCall(HttpService.checkBalance(appData.getAuthToken())).execute()) {
            return response.code();
        }
    }

    @Test
    public void refreshedTokenIsStoredAndTheRequestRetriedWithIt() throws Exception {
        appData.setAuthToken("old");
        appData.setRefToken("refresh");
        server.reply("/auth/token", 200, "{\"access_token\":\"new\",\"refresh_token\":\"refresh2\"}");
        server.reply("/subscriber/postpaid", 200, "{}");

        assertEquals(200, query());
        // The request log reads path|header|body; entry 1 is the /auth/token refresh made between
        // the two queries.
        assertEquals("/subscriber/postpaid|Bearer: old|", server.requests.get(0));
        assertEquals("/subscriber/postpaid|Bearer: new|", server.requests.get(2));
        assertEquals("new", appData.getAuthToken());
        assertEquals("refresh2", appData.getRefToken());
        // A status of 0 on the event marks a successful refresh.
        assertEquals(0, recorder.last(RefreshTokenHttpResponseEvent.class).getStatus());
    }

    @Test
    public void refusedRefreshReturnsTheFirstResponse() throws Exception {
        appData.setAuthToken("old");
        server.reply("/auth/token", 401, "");

        assertEquals(401, query());
        // Two requests means the query and the refresh with no retry; a refresh refused with 401
        // posts no event.
        assertEquals(2, server.requests.size());
        assertNull(recorder.last(RefreshTokenHttpResponseEvent.class));
    }

    @Test
    public void otherRefreshFailurePostsCodeOne() throws Exception {
        appData.setAuthToken("old");
        server.reply("/auth/token", 500, "");

        assertEquals(401, query());
        // A refresh that fails with 500 posts status 1, and the first 401 still reaches the
        // caller.
        assertEquals(1, recorder.last(RefreshTokenHttpResponseEvent.class).getStatus());
    }

    @Test
    public void noTokenSentMeansNoRefresh() throws Exception {
        // With no token set, only the query itself reaches the server and /auth/token is never
        // called.
        assertEquals(401, query());
        assertEquals(1, server.requests.size());
    }
}
