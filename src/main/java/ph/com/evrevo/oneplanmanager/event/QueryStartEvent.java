/*
 * Payload-free event whose meaning comes solely from its class.
 */
package ph.com.evrevo.oneplanmanager.event;

public class QueryStartEvent {
}
