// Stand-in for the face SDK (an engine behind a licence): the licence check and the liveness service.
package com.baidu.idl.face.api.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * No key is held here: the licence check refuses every licence, so no licence is ever accepted and
 * a liveness run always fails.
 */
public class FaceServiceManager {
    private static final int LICENCE_REFUSED = -1;
    private static FaceServiceManager instance;

    public static synchronized FaceServiceManager getInstance() {
        if (instance == null) {
            instance = new FaceServiceManager();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void init(Context context, String licenseID, String licenseFileName, String keyName,
                     FaceInitCallback callback) {
        callback.onCallback(LICENCE_REFUSED, "licence refused: " + licenseID + " (" + licenseFileName + ")");
    }

    public void startFaceLiveness(Context context, Map<String, Object> params, FaceServiceCallbck callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultMsg", "liveness not run: no licence accepted");
        callback.onCallback(LICENCE_REFUSED, result);
    }
}
