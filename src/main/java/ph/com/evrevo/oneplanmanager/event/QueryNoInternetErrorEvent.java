/*
 * Holds no fields; only its class distinguishes it from other events.
 */
package ph.com.evrevo.oneplanmanager.event;

public class QueryNoInternetErrorEvent {
}
