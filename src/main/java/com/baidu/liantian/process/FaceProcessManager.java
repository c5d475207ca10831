/*
 * Creates one LastError session per call and stores it as currentProcess, replacing any earlier
 * session without stopping it. The static fields are global switches shared by every session.
 */
package com.baidu.liantian.process;

import android.app.Activity;
import android.view.TextureView;

import com.baidu.liantian.ac.FaceProcessCallback;
import com.baidu.liantian.ac.IFaceProcessInfo;

/**
 * Starts face-collection sessions and holds the current one.
 */
public class FaceProcessManager {
    public static String licenseId = "";
    public static boolean uploadVideoOnFail = false;
    public static boolean ignoreMediaError = false;
    public LastError currentProcess;

    /**
     * Starts a session on textureView: the camera opens once its surface is available, and the
     * result reaches callback.onEnd. imageCount is the most images sent.
     */
    public FaceProcess startFaceProcess(Activity activity, TextureView textureView, FaceProcessCallback callback,
                                        IFaceProcessInfo processInfo, boolean recordVideo, boolean recordAudio,
                                        int imageCount) {
        LastError lastError = new LastError(this, activity, textureView, callback, processInfo, recordVideo,
                recordAudio, imageCount);
        currentProcess = lastError;
        // The returned handle is the session object itself, which is why Harness can cast it back
        // to LastError.
        lastError.startTime = System.currentTimeMillis();
        LastError.initConfig(lastError);
        return lastError;
    }
}
