/*
 * Keeps one process-wide MediaRecorder that films from a given camera into an MP4 file at the
 * camera's preview size. startRecording only configures and prepares the recorder. RecordThread
 * calls start, and release tears everything down, relocks the camera held in the camera field and
 * deletes the output file. The constructor keeps nothing from its context.
 */
package com.baidu.liantian.n;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;

import com.baidu.liantian.util.Storage;
import com.baidu.liantian.process.LastError;

import java.io.File;

public class RecordController {
    /**
     * getInstance is itself static synchronized, so the inner block takes the same class lock
     * again; volatile keeps the published instance visible to other threads.
     */
    public static volatile RecordController instance = null;
    public MediaRecorder recorder = null;
    public volatile boolean recording = false;
    /**
     * Set when camera.lock throws during release; being static, it is seen process-wide.
     */
    public static boolean lockFailed;
    public File outputFile;
    /**
     * startRecording does not store its camera argument here; release relocks only the camera held
     * in this field.
     */
    public Camera camera;

    public RecordController(Context context) {
    }

    /**
     * Static setter that returns the value it stores; RecordThread uses it on failure.
     */
    public static boolean setRecording(RecordController recordController, boolean recording) {
        recordController.recording = recording;
        return recording;
    }

    public synchronized static RecordController getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordController.class) {
                if (instance == null) {
                    instance = new RecordController(context);
                }
            }
        }
        return instance;
    }

    /**
     * The camera must be unlocked before setCamera, and the setters run in MediaRecorder's
     * required order: sources, output format, encoders and size, then prepare. Audio is added only
     * when recordAudio is true. The orientation hint is the one of camera cameraId. Any failure
     * returns false and keeps the stack trace in LastError.
     */
    public boolean startRecording(Camera camera, String filePath, int cameraId, boolean recordAudio) {
        try {
            // The preview size is read while the camera is still locked to this process, and it
            // becomes the video size.
            int videoWidth = camera.getParameters().getPreviewSize().width;
            int videoHeight = camera.getParameters().getPreviewSize().height;
            camera.unlock();
            if (null == recorder) {
                recorder = new MediaRecorder();
            }
            // reset returns a reused recorder to its initial state, so the setters below apply
            // from scratch.
            recorder.reset();
            recorder.setCamera(camera);
            if (recordAudio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (recordAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(videoWidth, videoHeight);
            outputFile = Storage.getFile(filePath);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            recorder.setOrientationHint(cameraInfo.orientation);
            recorder.prepare();
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            LastError.lastErrorMessage = Storage.getStackTrace(th);
        }
        return false;
    }

    /**
     * Each teardown step has its own guard, so a failing recorder release still lets the camera
     * relock and the file deletion run; deleting outputFile means no recording survives release.
     */
    public void release() {
        try {
            recording = false;
            if (null != recorder) {
                try {
                    recorder.release();
                } catch (Throwable th) {
                }

                recorder = null;
            }
            if (null != camera) {
                try {
                    camera.lock();
                } catch (Throwable th) {
                    lockFailed = true;
                }

                camera = null;
            }
            if (outputFile != null) {
                outputFile.delete();
                outputFile = null;
            }
        } catch (Throwable th) {
        }
    }
}
