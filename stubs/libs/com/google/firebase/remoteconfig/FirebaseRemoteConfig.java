// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (values come from a local file): not the real library.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** Remote config whose values are fetched from the Properties file named by the system property "remoteconfig.file". */
public class FirebaseRemoteConfig {

    /** The system property naming the file that fetch reads. */
    private static final String FILE_PROPERTY = "remoteconfig.file";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, Object> defaults = new HashMap<>();
    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    /** Returns the shared instance. */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Stores the defaults used for keys with no active value. */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults = defaults == null ? new HashMap<String, Object>() : new HashMap<>(defaults);
    }

    /** Takes the settings, which change nothing here. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads the file named by "remoteconfig.file" as the fetched values; fails and keeps the old ones when it can't. */
    public synchronized Task<Void> fetch() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IllegalStateException("system property " + FILE_PROPERTY + " is not set"));
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            values.load(in);
        } catch (IOException | IllegalArgumentException e) {
            return Tasks.forException(new IOException("cannot read remote config file " + path + ": " + e.getMessage(), e));
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    /** Makes a copy of the fetched values active; returns true when there was a fetched set. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = new Properties();
        active.putAll(fetched);
        return true;
    }

    /** Returns the active value as a double (0.0 if not a number), else the Number default, else 0.0. */
    public synchronized double getDouble(String key) {
        String value = active.getProperty(key);
        if (value != null) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
        Object defaultValue = defaults.get(key);
        return defaultValue instanceof Number ? ((Number) defaultValue).doubleValue() : 0.0;
    }

    /** Returns the active value, else the default as a string, else "". */
    public synchronized String getString(String key) {
        String value = active.getProperty(key);
        if (value != null) {
            return value;
        }
        Object defaultValue = defaults.get(key);
        return defaultValue == null ? "" : String.valueOf(defaultValue);
    }
}
