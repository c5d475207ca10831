// Stand-in for the face SDK (an engine behind a licence): keeps the settings of the next liveness run.
package com.baidu.idl.facelive.api;

import com.baidu.idl.facelive.api.entity.FaceLiveConfig;

public class FaceLiveManager {
    private static FaceLiveManager instance;
    private FaceLiveConfig faceConfig;

    public static synchronized FaceLiveManager getInstance() {
        if (instance == null) {
            instance = new FaceLiveManager();
        }
        return instance;
    }

    public void setFaceConfig(FaceLiveConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public FaceLiveConfig getFaceConfig() {
        return faceConfig;
    }
}
