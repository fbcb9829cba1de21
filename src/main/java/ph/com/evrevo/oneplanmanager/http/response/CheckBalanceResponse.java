/*
 * Balance data parsed from the check-balance JSON, with an optional nested Announcement. The quota
 * fields start at -1 so that hasPromo can tell whether the JSON supplied them, and getBalance
 * turns the amount into display text. The nested Deserializer hands parsing to a new default Gson,
 * so registering it gives the same field mapping as plain Gson.
 */
package ph.com.evrevo.oneplanmanager.http.response;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class CheckBalanceResponse {
    @SerializedName("total_amount")
    private double balance;
    @SerializedName("timestamp")
    private long timestamp;
    /**
     * Gson keeps this -1 when the key is missing, because it builds the object through the
     * implicit no-argument constructor, which runs the initializers.
     */
    @SerializedName("quota")
    private float totalAllocation = -1;
    @SerializedName("remaining_quota")
    private float left = -1;
    @SerializedName("utilized_quota")
    private float consumption = -1;
    @SerializedName("mother_msisdn")
    private long mother;
    @SerializedName("child_msisdn")
    private long child;
    @SerializedName("due_date")
    private long dueDate;
    private Announcement announcement;


    public Announcement getAnnouncement() {
        return announcement;
    }

    public String getBalance() {
        // Prefixes P and keeps two decimals, so 12.5 gives "P12.50"; the decimal separator follows
        // the default locale.
        return String.format("P%.2f", balance);
    }

    public long getChild() {
        return child;
    }

    public float getConsumption() {
        return consumption;
    }

    public long getDueDate() {
        return dueDate;
    }

    public float getLeft() {
        return left;
    }

    public long getMother() {
        return mother;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getTotalAllocation() {
        return totalAllocation;
    }

    public boolean hasPromo() {
        // True only when both utilized_quota and quota came from the JSON; remaining_quota is not
        // checked, so a quota of 10 with no utilized_quota gives false.
        return (consumption > -1 && totalAllocation > -1);
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setChild(long child) {
        this.child = child;
    }

    public void setConsumption(float consumption) {
        this.consumption = consumption;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Takes a long that widens to float, so a fractional quota cannot be set through this setter.
     */
    public void setLeft(long left) {
        this.left = left;
    }

    public void setMother(long mother) {
        this.mother = mother;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalAllocation(long totalAllocation) {
        this.totalAllocation = totalAllocation;
    }

    @Override
    public String toString() {
        return "CheckBalanceResponse{" +
                "balance=" + balance +
                ", timestamp=" + timestamp +
                ", consumption=" + consumption +
                ", totalAllocation=" + totalAllocation +
                '}';
    }

    public static class Deserializer implements JsonDeserializer<CheckBalanceResponse> {
        @Override
        public CheckBalanceResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Ignores typeOfT and context and parses with a Gson that has no custom adapters, so
            // it never calls back into this deserializer.
            return new Gson().fromJson(json, CheckBalanceResponse.class);
        }
    }
}
