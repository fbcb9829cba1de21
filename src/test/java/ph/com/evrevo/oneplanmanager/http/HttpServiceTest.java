/*
 * Checks how HttpService's register and verification calls build their requests, and how each
 * answer becomes the status carried by the event they post, one scripted reply at a time.
 */
package ph.com.evrevo.oneplanmanager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ph.com.evrevo.oneplanmanager.http.response.event.RegistrationHttpResponseEvent;
import ph.com.evrevo.oneplanmanager.http.response.event.VerificationHttpResponseEvent;

public class HttpServiceTest extends ScriptedServerTestCase {

    private int registrationStatus(int httpStatus) throws Exception {
        server.reply("/register", httpStatus, "{}");
        // The log is cleared so that last finds only this call's event, not one left over from an
        // earlier status in the same test.
        recorder.events.clear();
        HttpService.register("0917 123 4567", "device-1");
        // The call completes off the test thread, so the main looper is idled until the event
        // shows up.
        idleUntil(() -> recorder.last(RegistrationHttpResponseEvent.class) != null);
        return recorder.last(RegistrationHttpResponseEvent.class).getStatus();
    }

    private int verificationStatus(int httpStatus, String body) throws Exception {
        server.reply("/auth/verify", httpStatus, body);
        recorder.events.clear();
        HttpService.verification("9171234567", "1234");
        idleUntil(() -> recorder.last(VerificationHttpResponseEvent.class) != null);
        return recorder.last(VerificationHttpResponseEvent.class).getStatus();
    }

    @Test
    public void registrationSendsTheNumberAndDeviceAndMapsTheStatus() throws Exception {
        assertEquals(0, registrationStatus(200));
        String request = server.requests.get(0);
        // The spaced number with its leading zero is sent in its ten-digit form.
        assertTrue(request, request.contains("\"msisdn\":\"9171234567\""));
        assertTrue(request, request.contains("\"device_id\":\"device-1\""));
        assertTrue(request, request.contains("\"client_id\":"));

        // As asserted, 200 and 201 map to 0, 404 to 1, 400 and 401 to 3, and 500 to 2.
        assertEquals(0, registrationStatus(201));
        assertEquals(1, registrationStatus(404));
        assertEquals(3, registrationStatus(400));
        assertEquals(3, registrationStatus(401));
        assertEquals(2, registrationStatus(500));
    }

    @Test
    public void verificationMapsTheErrorCodeInTheBody() throws Exception {
        assertEquals(0, verificationStatus(200, "{\"access_token\":\"a\",\"refresh_token\":\"r\"}"));
        // For verification the code in the JSON body decides, not the HTTP status: 431 gives 1,
        // 432 gives 5 and any other code gives 2.
        assertEquals(1, verificationStatus(400, "{\"code\":431,\"message\":\"wrong\"}"));
        assertEquals(5, verificationStatus(400, "{\"code\":432,\"message\":\"expired\"}"));
        assertEquals(2, verificationStatus(400, "{\"code\":500,\"message\":\"other\"}"));
        // A 200 whose body cannot be parsed also gives 2.
        assertEquals(2, verificationStatus(200, "{\"access_token\":"));
    }
}
