/*
 * Fieldless event; posting an instance signals by type with no payload.
 */
package ph.com.evrevo.oneplanmanager.event;

public class QueryEndEvent {
}
