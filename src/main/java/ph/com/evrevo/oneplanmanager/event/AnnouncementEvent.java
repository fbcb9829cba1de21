/*
 * Carries one Announcement to subscribers, passed in at construction and read back unchanged.
 */
package ph.com.evrevo.oneplanmanager.event;

import ph.com.evrevo.oneplanmanager.http.response.Announcement;

public class AnnouncementEvent {

  private Announcement announcement;

  public AnnouncementEvent(Announcement announcement) {
    this.announcement = announcement;
  }

  public Announcement getAnnouncement() {
    return announcement;
  }
}
