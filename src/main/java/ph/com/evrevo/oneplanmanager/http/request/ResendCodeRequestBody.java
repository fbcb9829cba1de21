/*
 * Request body for resending a code, which Gson writes as client_id and msisdn.
 */
package ph.com.evrevo.oneplanmanager.http.request;

import com.google.gson.annotations.SerializedName;

public class ResendCodeRequestBody {
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("msisdn")
    private String mobileNumber;

    public ResendCodeRequestBody(String clientId, String mobileNumber) {
        this.clientId = clientId;
        this.mobileNumber = mobileNumber;
    }
}
