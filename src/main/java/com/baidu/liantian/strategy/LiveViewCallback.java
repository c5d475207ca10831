/*
 * UI hooks a strategy drives while it runs: the action it asks for, indexed background colours, a
 * live score, face details, and stopping or resetting the view.
 */
package com.baidu.liantian.strategy;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;

/**
 * What a liveness strategy shows the user while it runs.
 */
public interface LiveViewCallback {
    void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum);

    void setBackgroundColor(int index, int color);

    void setLiveScore(float score);

    void setFaceInfo(FaceExtInfo faceInfo);

    void animStop();

    void viewReset();
}
