/*
 * Wraps one SharedPreferences file that the constructor opens once and every call reuses. Getters
 * return the stored value, or the caller's default when the key is absent. Setters write through a
 * fresh editor on each call.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.core.QPContext;

/**
 * One preferences file for the whole app: the callers' keys already carry the app and attendee
 * ids they belong to, so the context is not part of the key.
 */
public class QPSharedPreferenceUtilityCore implements QPSharedPreferenceUtility {

    /**
     * This name is fixed, so every instance reads and writes the same file, whichever Context
     * built it.
     */
    private static final String PREFERENCES_NAME = "QPSharedPreferences";

    private final SharedPreferences preferences;

    public QPSharedPreferenceUtilityCore(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getStringSharedPreferences(QPContext qpContext, String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putStringSharedPreferences(QPContext qpContext, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later get in this process already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean getBooleanSharedPreferences(QPContext qpContext, String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBooleanSharedPreferences(QPContext qpContext, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
