/*
 * Reports an SMS verification outcome through two factories: success carries the PIN, while fail
 * stores a null PIN.
 */
package ph.com.evrevo.oneplanmanager.event;

public class SmsVerificationEvent {

    private String pin;
    private Type type;

    /**
     * Private, so instances come from the static factories, which pair each type with its PIN.
     */
    private SmsVerificationEvent(Type type, String pin) {
        this.pin = pin;
        this.type = type;
    }

    public String getPin() {
        return pin;
    }

    public Type getType() {
        return type;
    }

    public static SmsVerificationEvent fail() {
        return new SmsVerificationEvent(Type.Fail, null);
    }

    public static SmsVerificationEvent success(String pin) {
        return new SmsVerificationEvent(Type.Success, pin);
    }

    public enum Type {
        Success, Fail, Error
    }
}
