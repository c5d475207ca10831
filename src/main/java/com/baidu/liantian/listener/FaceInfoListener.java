/*
 * Callback through which a LiveStrategy hands over the faces it found in a frame.
 */
package com.baidu.liantian.listener;

import com.baidu.idl.main.facesdk.FaceInfo;

/**
 * Receives the faces a liveness strategy finds in a frame.
 */
public interface FaceInfoListener {
    void onFaceInfo(FaceInfo[] faceInfos);
}
