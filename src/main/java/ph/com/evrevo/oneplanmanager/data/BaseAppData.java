/*
 * Wraps one SecurePreferences instance with typed read and write helpers. Every write opens an
 * editor and commits it synchronously before returning, and clear wipes all stored keys at once.
 */
package ph.com.evrevo.oneplanmanager.data;

import android.content.Context;

import com.securepreferences.SecurePreferences;

public class BaseAppData {

  protected Context mContext;
  private SecurePreferences mPrefs;

  public BaseAppData(Context context) {
    mContext = context;
    // The store is created once per instance and shared by all the helpers.
    mPrefs = new SecurePreferences(mContext);
  }

  public void clear() {
    SecurePreferences.Editor editor = mPrefs.edit();
    editor.clear();
    editor.commit();
  }

  public boolean getBoolean(String preferenceName, boolean defaultValue) {
    return mPrefs.getBoolean(preferenceName, defaultValue);
  }

  public float getFloat(String preferencesName, float defaultValue) {
    return mPrefs.getFloat(preferencesName, defaultValue);
  }

  public long getLong(String preferenceName, long defaultValue) {
    return mPrefs.getLong(preferenceName, defaultValue);
  }

  /**
   * Only the string accessors lock on this instance; the other typed reads and writes do not.
   */
  public synchronized String getString(String preferenceName, String defaultValue) {
    return mPrefs.getString(preferenceName, defaultValue);
  }

  public void putBoolean(String preferenceName, boolean flag) {
    SecurePreferences.Editor editor = mPrefs.edit();
    editor.putBoolean(preferenceName, flag);
    editor.commit();
  }

  public void putFloat(String preferenceName, float value) {
    SecurePreferences.Editor editor = mPrefs.edit();
    editor.putFloat(preferenceName, value);
    editor.commit();
  }

  public void putLong(String preferenceName, long value) {
    SecurePreferences.Editor editor = mPrefs.edit();
    editor.putLong(preferenceName, value);
    editor.commit();
  }

  public synchronized void putString(String preferenceName, String value) {
    SecurePreferences.Editor editor = mPrefs.edit();
    editor.putString(preferenceName, value);
    // commit blocks until the write finishes, so a read right after sees the new value.
    editor.commit();
  }
}
