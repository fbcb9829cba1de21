/*
 * Request body pairing the client id and mobile number with the received pin, which Gson
 * serializes as client_id, msisdn and otp_pin.
 */
package ph.com.evrevo.oneplanmanager.http.request;

import com.google.gson.annotations.SerializedName;

public class VerificationRequestBody {
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("msisdn")
    private String mobileNumber;
    @SerializedName("otp_pin")
    private String pin;

    public VerificationRequestBody(String clientId, String mobileNumber, String pin) {
        this.clientId = clientId;
        this.mobileNumber = mobileNumber;
        this.pin = pin;
    }
}
