/*
 * Carries no data; receivers tell it apart only by its type.
 */
package ph.com.evrevo.oneplanmanager.event;

public class QueryAuthErrorEvent {
}
