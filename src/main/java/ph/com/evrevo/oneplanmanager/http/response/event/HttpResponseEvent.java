/*
 * Event carrying an HTTP result in which status 0 means success: the text goes to body for 0 and
 * to error otherwise, and the other field stays null.
 */
package ph.com.evrevo.oneplanmanager.http.response.event;

public class HttpResponseEvent {
    private int status;
    private String body;
    private String error;


    public HttpResponseEvent(int status, String body) {
        this.status = status;
        if (status != 0) {
            this.error = body;
        } else {
            this.body = body;
        }
    }

    public String getBody() {
        return body;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
