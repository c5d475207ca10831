/*
 * Callback a LiveStrategy calls when collection ends. Image keys carry a capture time in their
 * fourth '_' field, which ImageInfoComparator sorts on.
 */
package com.baidu.liantian.strategy;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/**
 * Receives a liveness strategy's outcome and, on OK, its images.
 */
public interface CollectCallback {
    void onCollectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> images,
                             HashMap<String, ImageInfo> images2, int retryCount);
}
