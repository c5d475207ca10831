/*
 * The setters configure a strategy before frames arrive, and processFrame then takes each preview
 * Bitmap. setConfig supplies the actions to check, the preview and face rectangles, and the
 * CollectCallback that gets the result.
 */
package com.baidu.liantian.strategy;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.liantian.listener.FaceInfoListener;

import java.util.List;

/**
 * A liveness check fed one preview frame at a time.
 */
public interface LiveStrategy {
    void setFrameExtraction(boolean frameExtraction);

    void setFaceInfoListener(FaceInfoListener listener);

    void setPreviewDegree(int degree);

    void setSoundEnable(boolean soundEnable);

    void setConfig(List<LivenessTypeEnum> actions, Rect previewRect, Rect faceRect, CollectCallback callback);

    void processFrame(Bitmap bitmap);
}
