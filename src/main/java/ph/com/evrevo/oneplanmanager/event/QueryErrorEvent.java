/*
 * Empty event class, matched by subscribers through its type alone.
 */
package ph.com.evrevo.oneplanmanager.event;

public class QueryErrorEvent {
}
