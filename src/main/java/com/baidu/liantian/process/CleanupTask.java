/*
 * Tears down a session's camera side: it stops the frame loop by clearing its running flag, then
 * stops and releases the session's camera.
 */
package com.baidu.liantian.process;

import android.hardware.Camera;

/**
 * Run by finish on the UI thread: ends the frame loop, stops the preview and releases the camera.
 */
public class CleanupTask implements Runnable {
    private final LastError lastError;

    public CleanupTask(LastError lastError) {
        this.lastError = lastError;
    }

    @Override
    public void run() {
        if (lastError.frameThread != null) {
            lastError.frameThread.running = false;
        }
        Camera camera = lastError.camera;
        // The field is cleared before release, so a second run finds null and does nothing instead
        // of releasing the camera twice.
        lastError.camera = null;
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Throwable ignored) {
            }
        }
    }
}
