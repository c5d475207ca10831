// Stand-in for the face SDK (an engine behind a licence): the outcomes a liveness strategy reports.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout,
    AuraColorError
}
