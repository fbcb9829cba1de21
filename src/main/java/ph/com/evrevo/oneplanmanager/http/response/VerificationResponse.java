/*
 * Gson model of the verification reply, holding the access token from access_token and the mobile
 * number from msisdn, with plain getters and setters.
 */
package ph.com.evrevo.oneplanmanager.http.response;

import com.google.gson.annotations.SerializedName;

public class VerificationResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("msisdn")
    private String mobileNumber;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
