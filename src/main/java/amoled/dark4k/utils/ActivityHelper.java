/*
 * Reads and writes the "notification" flag in the private "settings" preferences file and returns
 * true when nothing is stored.
 */
package amoled.dark4k.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the notification preference; notifications are on until turned off.
 */
public class ActivityHelper {

    private SharedPreferences preferences;

    public ActivityHelper(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isNotificationEnabled() {
        return preferences.getBoolean("notification", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        // The in-memory value changes at once and the disk write runs in the background, so a read
        // right after sees the new value.
        preferences.edit().putBoolean("notification", enabled).apply();
    }
}
