// Stand-in for the face SDK (an engine behind a licence): the liveness settings, with plain defaults.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceConfig {
    public boolean sound = true;
    public boolean openColorLive = false;
    public boolean openActionLive = true;
    public boolean openBackCamera = false;
    public int outputImageType = 0;
    public int recordVideoTime = 3000;

    public boolean isSound() {
        return sound;
    }

    public boolean isOpenColorLive() {
        return openColorLive;
    }

    public boolean isOpenActionLive() {
        return openActionLive;
    }

    public boolean isOpenBackCamera() {
        return openBackCamera;
    }

    public int getOutputImageType() {
        return outputImageType;
    }

    public int getRecordVideoTime() {
        return recordVideoTime;
    }

    /** randomCount of the given actions, picked at random. */
    public List<LivenessTypeEnum> getLivenessTypeList(List<LivenessTypeEnum> actions, int randomCount) {
        List<LivenessTypeEnum> list = new ArrayList<>(actions);
        Collections.shuffle(list);
        return new ArrayList<>(list.subList(0, Math.min(randomCount, list.size())));
    }
}
