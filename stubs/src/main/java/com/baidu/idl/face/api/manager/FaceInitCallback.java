// Stand-in for the face SDK (an engine behind a licence): the answer to the licence check.
package com.baidu.idl.face.api.manager;

public interface FaceInitCallback {
    void onCallback(int resultCode, String resultMsg);
}
