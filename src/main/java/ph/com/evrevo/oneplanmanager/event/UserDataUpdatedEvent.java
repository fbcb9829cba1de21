package ph.com.evrevo.oneplanmanager.event;

/**
 * Has no fields. AppData.setUserData posts it after storing every field.
 */
public class UserDataUpdatedEvent {
  /*
  A Local Event to tell us that User data has been updated
   */
}
