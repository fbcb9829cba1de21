package ph.com.evrevo.oneplanmanager.data;

/**
 * One row of the users list: a label, a mobile number and an icon's drawable resource id.
 */
public class UserData {

  private String name;
  private String number;
  private int icon;

  public UserData(String name, String number, int icon) {
    this.name = name;
    this.number = number;
    this.icon = icon;
  }

  public int getIcon() {
    return icon;
  }

  public String getName() {
    return name;
  }

  public String getNumber() {
    return number;
  }
}
