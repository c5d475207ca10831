// Stand-in for the map SDK (a renderer): keeps the privacy consent and the initialisation.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreed;
    private static boolean initialized;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    /** Consent comes first. */
    public static void initialize(Context context) {
        if (!agreed) {
            throw new IllegalStateException("privacy consent not given");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debug) {
    }
}
