package util;

import android.content.SharedPreferences;

/**
 * The app's settings, kept in the preferences that ThunderApplication opens. Writes apply at once.
 */
public final class ConfigStore {
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    private ConfigStore() {
    }

    public static void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    /** Returns "" when the key is absent. */
    public static String getString(String key) {
        return pref.getString(key, "");
    }

    public static int getInt(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }
}
