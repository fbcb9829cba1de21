/*
 * Keeps the app's persisted user state, such as tokens, PIN, balance and data usage, as typed
 * getters and setters over the SecurePreferences store inherited from BaseAppData, each under a
 * short fixed key. A single instance is built lazily from the application context, and
 * construction makes sure a persistent random ID exists. Setters that change login state or user
 * data post events on the default greenrobot bus after writing, so listeners read the new values.
 * A few visibility flags live only in memory and are lost with the process.
 */
package ph.com.evrevo.oneplanmanager.data;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import ph.com.evrevo.oneplanmanager.event.AuthTokenSetEvent;
import ph.com.evrevo.oneplanmanager.event.UserDataUpdatedEvent;
import ph.com.evrevo.oneplanmanager.http.response.CheckBalanceResponse;

public class AppData extends BaseAppData {

  /**
   * Set lazily by getInstance and reused for every later call.
   */
  private static AppData INSTANCE;

  private static final String MY_NUMBER_1 = "a";
  private static final String MY_NUMBER_2 = "b";
  private static final String AUTH_TOKEN = "c";
  private static final String BALANCE = "d";
  private static final String PROMO = "e";
  private static final String CONSUMED_DATA_1 = "f";
  private static final String CONSUMED_DATA_2 = "g";
  private static final String TOTAL_DATA_ALLOCATION = "h";
  private static final String LAST_UPDATE_TIMESTAMP = "i";
  private static final String AUTH_PIN = "j";
  private static final String PREF_UID = "k";
  private static final String REF_TOKEN = "l";
  private static final String PREF_IS_FIRST_APP_USAGE = "m";
  private static final String PREF_DUE_DATE = "n";
  private static final String PREF_ACCEPT_TAC = "o";
  private static final String PREF_DATA_LEFT = "p";
  private static final String PREF_HAS_FPRINT = "q";

  /**
   * Static copy of the persisted ID, refreshed by each generateUid call.
   */
  private static String UID;

  private boolean wasAppClosed = false;
  private boolean wasAppVisible = false;
  private boolean isReadSmsAllowed = false;

  private long appLastVisibleAt = -1;

  private AppData(Context context) {
    super(context);

    // Runs once per instance, so the ID exists before any other access through this object.
    generateUid();
  }

  @Override
  public void clear() {
    super.clear();
    // Clearing removes the stored token, so posting here lets listeners see isLoggedIn turn false.
    EventBus.getDefault().post(new AuthTokenSetEvent());
  }

  public void generateUid() {
    UID = getUID();
    // Only an empty or missing stored ID triggers a new UUID, so the ID stays the same across
    // launches once written.
    if (TextUtils.isEmpty(UID)) {
      UID = UUID.randomUUID().toString();
      putString(PREF_UID, UID);
    }
  }

  public void acceptTaC() {
    putBoolean(PREF_ACCEPT_TAC, true);
  }

  public void allowReadSMS(boolean isAllow) {
    isReadSmsAllowed = isAllow;
  }

  public void appClosed() {
    wasAppClosed = true;
  }

  public boolean didUserAcceptTaC() {
    return getBoolean(PREF_ACCEPT_TAC, false);
  }

  public String getAuthToken() {
    return getString(AUTH_TOKEN, null);
  }

  public String getBalance() {
    // Shows n/a until setBalance or setUserData has stored a value.
    return getString(BALANCE, "n/a");
  }

  public float getConsumedData1() {
    return getFloat(CONSUMED_DATA_1, 0);
  }

  public float getConsumedData2() {
    return getFloat(CONSUMED_DATA_2, 0);
  }

  public float getDataLeft() { return getFloat(PREF_DATA_LEFT, 0); }

  public long getDueDate() { return getLong(PREF_DUE_DATE, -1); }

  public long getLastUpdateTimestamp() {
    // Returns -1 when no timestamp has been stored.
    return getLong(LAST_UPDATE_TIMESTAMP, -1);
  }

  public String getPin() {
    return getString(AUTH_PIN, null);
  }

  public String getRefToken() {
    return getString(REF_TOKEN, null);
  }

  public float getTotalDataAllocation() {
    return getFloat(TOTAL_DATA_ALLOCATION, 0);
  }

  public String getUID() {
    return getString(PREF_UID, null);
  }

  public String getUser1() {
    return getString(MY_NUMBER_1, null);
  }

  public String getUser2() {
    return getString(MY_NUMBER_2, null);
  }

  public boolean hasFprint() { return getBoolean(PREF_HAS_FPRINT, false); }

  public boolean hasPin() {
    return !TextUtils.isEmpty(getPin());
  }

  public boolean isFirstAppUsage() {
    // Defaults to true and stays true until updateAppFirstUsage writes false.
    return getBoolean(PREF_IS_FIRST_APP_USAGE, true);
  }

  public boolean isLoggedIn() {
    // Login state comes from whether a token is present; an empty string counts as logged out.
    return !TextUtils.isEmpty(getAuthToken());
  }

  public void isSubscribedToAPromo(boolean isSubscribed) {
    putBoolean(PROMO, isSubscribed);
  }

  public boolean isSubscribedToAPromo() {
    return getBoolean(PROMO, false);
  }

  public void screenVisible() {
    wasAppVisible = true;
  }

  public void setAuthToken(String authToken) {
    putString(AUTH_TOKEN, authToken);
    EventBus.getDefault().post(new AuthTokenSetEvent());
  }

  public void setBalance(String balance) {
    putString(BALANCE, balance);
  }

  public void setConsumedData1(float consumedData) {
    putFloat(CONSUMED_DATA_1, consumedData);
  }

  public void setConsumedData2(float consumedData) {
    putFloat(CONSUMED_DATA_2, consumedData);
  }

  public void setDataLeft(float dataLeft) { putFloat(PREF_DATA_LEFT, dataLeft); }

  public void setDueDate(long timestamp) { putLong(PREF_DUE_DATE, timestamp); }

  public void setHasFprint(boolean hasFprint) { putBoolean(PREF_HAS_FPRINT, hasFprint); }

  public void setLastUpdateTimestamp(long timestamp) {
    putLong(LAST_UPDATE_TIMESTAMP, timestamp);
  }

  public void setPin(String pin) {
    putString(AUTH_PIN, pin);
  }

  public void setRefToken(String refToken) {
    putString(REF_TOKEN, refToken);
  }

  public void setTotalDataAllocation(float totalDataAllocation) {
    putFloat(TOTAL_DATA_ALLOCATION, totalDataAllocation);
  }

  public void setUser1(String user1) {
    putString(MY_NUMBER_1, user1);
  }

  public void setUser2(String user2) {
    putString(MY_NUMBER_2, user2);
  }

  /**
   * Copies one balance response into storage with one commit per field, then posts the update
   * event only after all fields are written.
   */
  public void setUserData(CheckBalanceResponse response) {
    isSubscribedToAPromo(response.hasPromo());
    // The child value is stored as its string form.
    setUser2(String.valueOf(response.getChild()));
    setBalance(response.getBalance());
    setConsumedData1(response.getConsumption());
    setTotalDataAllocation(response.getTotalAllocation());
    setLastUpdateTimestamp(response.getTimestamp());
    setDueDate(response.getDueDate());
    setDataLeft(response.getLeft());

    EventBus.getDefault().post(new UserDataUpdatedEvent());
  }

  public void updateAppFirstUsage() {
    putBoolean(PREF_IS_FIRST_APP_USAGE, false);
  }

  public static AppData getInstance(Context context) {
    if (INSTANCE == null) {
      // Holding the application context keeps the singleton from retaining a short-lived Activity.
      INSTANCE = new AppData(context.getApplicationContext());
    }

    return INSTANCE;
  }
}
