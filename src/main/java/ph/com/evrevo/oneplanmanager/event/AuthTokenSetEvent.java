package ph.com.evrevo.oneplanmanager.event;

/**
 * Has no fields. AppData posts it from setAuthToken and from clear.
 */
public class AuthTokenSetEvent {
  /*
  Posted when the auth token is set or the stored data is cleared
   */
}
