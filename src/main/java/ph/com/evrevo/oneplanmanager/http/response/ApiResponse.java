package ph.com.evrevo.oneplanmanager.http.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's JSON answer: tokens on success, a code and a message on failure.
 */
public class ApiResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public String getAccessToken() {
        return accessToken;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
