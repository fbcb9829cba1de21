/*
 * Adds no state; only the subtype marks the event as a registration result.
 */
package ph.com.evrevo.oneplanmanager.http.response.event;

public class RegistrationHttpResponseEvent extends HttpResponseEvent {
    public RegistrationHttpResponseEvent(int status, String body) {
        super(status, body);
    }
}
