/*
 * Registration request body holding a client id, a mobile number and a device id, which Gson
 * serializes under client_id, msisdn and device_id.
 */
package ph.com.evrevo.oneplanmanager.http.request;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequestBody {
    @SerializedName("client_id")
    private String clientId;
    /**
     * The mobile number goes out under the key msisdn, so renaming the field does not change the
     * JSON.
     */
    @SerializedName("msisdn")
    private String mobileNumber;
    @SerializedName("device_id")
    private String deviceId;

    public RegistrationRequestBody(String clientId, String mobileNumber, String deviceId) {
        this.clientId = clientId;
        this.mobileNumber = mobileNumber;
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "RegistrationRequestBody{" +
                "clientId='" + clientId + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
