// Stand-in for the binding of the native security library (not to be had here): a session token.
package com.baidu.liantian.jni;

import java.util.UUID;

public class Asc {
    private static String token;

    /** The session's token, made on the first call. */
    public static synchronized String ws() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Drops the token; the next ws() makes a new one. */
    public static synchronized void wsd() {
        token = null;
    }
}
