/*
 * Adds the session's own events to what a liveness strategy shows: the camera being set up, the
 * strategy's outcome, the start of request building, and the final result.
 */
package com.baidu.liantian.ac;

import android.graphics.Rect;
import android.hardware.Camera;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.liantian.strategy.LiveViewCallback;

import java.util.HashMap;

/**
 * The caller's side of a face-collection session: what the strategy shows, which the session
 * forwards, and the session's own calls. onEnd comes once, on the UI thread.
 */
public interface FaceProcessCallback extends LiveViewCallback {
    void onConfigCamera(Camera camera, Rect previewRect, Rect faceRect);

    /**
     * This has the same shape as CollectCallback's method, so the session can pass a strategy's
     * outcome straight on to the caller.
     */
    void onCollectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> images,
                             HashMap<String, ImageInfo> images2, int retryCount);

    void onBeginBuildData();

    void onEnd(int code, RequestInfo requestInfo, String message);
}
