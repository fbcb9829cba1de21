/*
 * Gson model of an announcement nested in a response, exposing its title, message, button texts
 * and URL through getters.
 */
package ph.com.evrevo.oneplanmanager.http.response;

import com.google.gson.annotations.SerializedName;

public class Announcement {
    /**
     * The id stays -1 when the JSON has no id key, so getId then yields "Announcement-1".
     */
    private int id = -1;
    private String title;
    private String message;
    @SerializedName("dismissText")
    private String dismissText;
    @SerializedName("buttonText")
    private String buttonText;
    private String url;


    public String getButtonText() {
        return buttonText;
    }

    public String getDismissText() {
        return dismissText;
    }

    /**
     * Returns a string key, not the number: an id of 7 gives "Announcement7".
     */
    public String getId() {
        return "Announcement" + this.id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Announcement{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", dismissText='" + dismissText + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
