/*
 * The handle startFaceProcess returns; the caller uses it to cancel the session or to switch its
 * sounds on or off.
 */
package com.baidu.liantian.process;

/**
 * A running face-collection session, as its caller holds it.
 */
public interface FaceProcess {
    void cancel();

    void setSoundEnable(boolean soundEnable);
}
