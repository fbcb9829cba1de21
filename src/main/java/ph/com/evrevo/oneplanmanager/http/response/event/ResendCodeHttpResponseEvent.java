/*
 * Adds no state; the subtype marks a resend-code result.
 */
package ph.com.evrevo.oneplanmanager.http.response.event;

public class ResendCodeHttpResponseEvent extends HttpResponseEvent {
    public ResendCodeHttpResponseEvent(int status, String body) {
        super(status, body);
    }
}
