/*
 * Gives this app install a random UUID as its id, created on the first call and read back from the
 * shared preferences after that.
 */
package com.baidu.liantian.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdUtil {
    /** An id for this install, made on the first call and kept in SharedPreferences. */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ConfigStore.PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        // The method is synchronized, so two first calls cannot make different ids. apply updates
        // the in-memory preferences at once, so the next call finds the id even before it reaches
        // disk.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
