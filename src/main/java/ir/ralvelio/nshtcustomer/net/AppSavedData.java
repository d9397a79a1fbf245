/*
 * Stores strings in the app's default SharedPreferences. getInstance must be called before read or
 * save, because it lazily creates the single instance and binds the static preferences from the
 * first context passed; later contexts are ignored.
 */
package ir.ralvelio.nshtcustomer.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSavedData {
    private static AppSavedData appSavedData;
    private static SharedPreferences preferences;

    public static AppSavedData getInstance(Context context) {
        if (appSavedData == null) {
            appSavedData = new AppSavedData();
        }

        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return appSavedData;
    }

    public String read(String key) {
        return preferences.getString(key, null);
    }

    public String read(String key, String defValue) {
        // A stored value is returned unchanged, even an empty one; defValue applies only when the
        // key is absent.
        String result = preferences.getString(key, null);
        if (result == null)
            result = defValue;
        return result;
    }

    public void save(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, with no failure
        // reported.
        editor.apply();
    }
}
