/*
 * Declares string and boolean reads and writes of stored preferences, each taking a QPContext and
 * a key; each read also takes a default value.
 */
package com.dralatix.utility;

import com.dralatix.core.QPContext;

public interface QPSharedPreferenceUtility {
    public String getStringSharedPreferences(QPContext qpContext, String key, String defaultValue);
    public void putStringSharedPreferences(QPContext qpContext, String key, String value);
    public boolean getBooleanSharedPreferences(QPContext qpContext, String key, boolean defaultValue);
    public void putBooleanSharedPreferences(QPContext qpContext, String key, boolean value);
}
