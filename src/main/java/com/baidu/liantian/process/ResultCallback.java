/*
 * Wraps a session in a Listener whose onResult finishes that session with the code it receives.
 */
package com.baidu.liantian.process;

/**
 * Hands a recording's failure code to its session, which finishes with it.
 */
public class ResultCallback {
    public final Listener listener;

    public ResultCallback(final LastError lastError) {
        // The anonymous listener keeps a reference to the session, so the session stays reachable
        // for as long as listener is held.
        this.listener = new Listener() {
            @Override
            public void onResult(int code) {
                lastError.finish(code);
            }
        };
    }

    public interface Listener {
        void onResult(int code);
    }
}
