/*
 * Holds static settings for the whole process, which sessions read through the getters. The fields
 * are public and can be changed, so a new value is seen by any later read.
 */
package com.baidu.liantian.ac;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.Arrays;
import java.util.List;

/**
 * Settings for the liveness strategy of the next sessions.
 */
public class FaceProcessConfig {
    public static boolean frameExtraction = false;
    /**
     * The default is every LivenessTypeEnum value. Arrays.asList gives a fixed-size list, so to
     * change the set, assign a new list instead of adding or removing entries.
     */
    public static List<LivenessTypeEnum> actionLists = Arrays.asList(LivenessTypeEnum.values());
    public static int randomCount = 2;

    public static boolean isFrameExtraction() {
        return frameExtraction;
    }

    public static List<LivenessTypeEnum> getActionLists() {
        return actionLists;
    }

    public static int getRandomCount() {
        return randomCount;
    }
}
