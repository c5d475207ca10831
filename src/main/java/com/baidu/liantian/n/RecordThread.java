/*
 * Runs MediaRecorder.start off the caller's thread, on a controller prepared by startRecording. If
 * no recorder exists or start throws, it clears the recording flag, releases the controller (which
 * deletes its output) and reports -303 through the callback's listener.
 */
package com.baidu.liantian.n;

import com.baidu.liantian.util.Storage;
import com.baidu.liantian.process.LastError;
import com.baidu.liantian.process.ResultCallback;

public class RecordThread extends Thread {
    public final RecordController controller;
    public final ResultCallback callback;

    public RecordThread(RecordController recordController,
                        ResultCallback resultCallback) {
        super();
        this.controller = recordController;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        try {
            if (null != controller.recorder) {
                // Success sets no flag here; the recording state is left to the caller.
                controller.recorder.start();
            } else {
                RecordController.setRecording(controller, false);
                controller.release();
                if (callback != null) {
                    callback.listener.onResult(-303);//录像失败
                }
            }
        } catch (Throwable th) {
            RecordController.setRecording(controller, false);
            controller.release();
            th.printStackTrace();
            LastError.lastErrorMessage = Storage.getStackTrace(th);
            if (callback != null) {
                callback.listener.onResult(-303);//录像失败
            }
        }
    }
}
