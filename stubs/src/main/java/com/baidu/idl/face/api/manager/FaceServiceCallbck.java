// Stand-in for the face SDK (an engine behind a licence): the answer to a liveness run.
package com.baidu.idl.face.api.manager;

import java.util.Map;

public interface FaceServiceCallbck {
    void onCallback(int resultCode, Map<String, Object> resultMap);
}
