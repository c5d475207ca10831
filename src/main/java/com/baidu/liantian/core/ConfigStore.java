/*
 * Reads library settings from a private SharedPreferences file. getInstance builds a new wrapper
 * on every call instead of caching one.
 */
package com.baidu.liantian.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings, kept in the app's SharedPreferences.
 */
public class ConfigStore {
    /**
     * DeviceIdUtil opens the same file under this name, so both classes share one preferences
     * store.
     */
    public static final String PREFS = "liantian";
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context);
    }

    /** How long buildData waits for face info; 6 when none is stored. */
    public int getWaitSeconds() {
        return prefs.getInt("wait_seconds", 6);
    }
}
