/*
 * Adds no state; only the subtype marks the event as a refresh-token result.
 */
package ph.com.evrevo.oneplanmanager.http.response.event;

public class RefreshTokenHttpResponseEvent extends HttpResponseEvent {
    public RefreshTokenHttpResponseEvent(int status, String body) {
        super(status, body);
    }
}
