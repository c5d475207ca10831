package com.baidu.liantian.ac;

import android.graphics.Rect;
import android.hardware.Camera;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/**
 * The caller's side of a face-collection session. onEnd comes once, on the UI thread.
 */
public interface FaceProcessCallback {
    void onConfigCamera(Camera camera, Rect previewRect, Rect faceRect);

    void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum);

    void setBackgroundColor(int index, int color);

    void setLiveScore(float score);

    void setFaceInfo(FaceExtInfo faceInfo);

    void animStop();

    void viewReset();

    void onCollectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> images,
                             HashMap<String, ImageInfo> images2, int retryCount);

    void onBeginBuildData();

    void onEnd(int code, RequestInfo requestInfo, String message);
}
