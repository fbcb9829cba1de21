/*
 * Adds no state; only the subtype marks a verification result.
 */
package ph.com.evrevo.oneplanmanager.http.response.event;

public class VerificationHttpResponseEvent extends HttpResponseEvent {
    public VerificationHttpResponseEvent(int status, String body) {
        super(status, body);
    }
}
