/*
 * Request body carrying a client id and a refresh token, which Gson writes under the JSON keys
 * client_id and refresh_token instead of the field names.
 */
package ph.com.evrevo.oneplanmanager.http.request;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequestBody {
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("refresh_token")
    private String refreshToken;

    public RefreshTokenRequestBody(String clientId, String refreshToken) {
        this.clientId = clientId;
        this.refreshToken = refreshToken;
    }

    /**
     * Both values are printed in quotes, and a null field shows as the text null.
     */
    @Override
    public String toString() {
        return "RefreshTokenRequestBody{" +
                "clientId='" + clientId + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
