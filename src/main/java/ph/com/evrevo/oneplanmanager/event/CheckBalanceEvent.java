/*
 * Empty event type; subscribers distinguish it by its class alone.
 */
package ph.com.evrevo.oneplanmanager.event;

public class CheckBalanceEvent {
}
