/*
 * Runs one face-capture session: it opens a camera onto a TextureView, hands preview frames to a
 * liveness strategy, can record video, and on success builds an encrypted request that it reports
 * through the caller's callback. initConfig sets the surface listener, and
 * onSurfaceTextureAvailable then calls openCamera, which sets up the preview and the face box,
 * starts FrameThread and, if asked, a recording with a timer that calls stopRecord.
 * onSurfaceTextureUpdated grabs a bitmap and raises pendingFrames, and FrameThread lowers it after
 * passing the frame to the strategy. When the strategy reports OK, CollectListener picks images
 * and submits BuildTask, which runs buildData off the UI thread while waiting on lock for the
 * faces from onFaceInfo. finish ends every path: it sets both done flags, posts onEnd on the UI
 * thread, releases the recorder and timer, and detaches from the host and the view.
 */
package com.baidu.liantian.process;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.liantian.ac.FaceProcessCallback;
import com.baidu.liantian.ac.FaceProcessConfig;
import com.baidu.liantian.ac.IFaceProcessInfo;
import com.baidu.liantian.ac.RequestInfo;
import com.baidu.liantian.core.ConfigStore;
import com.baidu.liantian.core.DeviceIdUtil;
import com.baidu.liantian.core.HashUtil;
import com.baidu.liantian.core.TaskExecutor;
import com.baidu.liantian.jni.Asc;
import com.baidu.liantian.listener.FaceInfoListener;
import com.baidu.liantian.n.Mp4Util;
import com.baidu.liantian.n.RecordController;
import com.baidu.liantian.n.RecordThread;
import com.baidu.liantian.strategy.CollectCallback;
import com.baidu.liantian.strategy.LiveStrategy;
import com.baidu.liantian.strategy.LiveViewCallback;
import com.baidu.liantian.util.Storage;
import com.baidu.liantian.utility.WbEncryptUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance receives texture, camera-error and face-info callbacks, and they all work on the
 * public fields below; most paths check finished and collectDone before doing anything.
 */
public class LastError implements TextureView.SurfaceTextureListener, Camera.ErrorCallback, FaceInfoListener, FaceProcess {
    /**
     * finish sets this to null right after onEnd runs, so every later null-checked forward is
     * dropped.
     */
    public FaceProcessCallback callback;
    public Context context;
    public Activity activity;
    public FaceProcessManager host;
    /**
     * Read only by buildData, which adds it to the risk object as "ce" when it is non-null.
     */
    public JSONArray ceArray;
    /**
     * Written by onFaceInfo under lock; buildData returns -107 if it is still null after its wait.
     */
    public JSONObject faceInfoJson;
    public TextureView textureView;
    public Camera camera;
    public Camera.Parameters cameraParams;
    public CollectListener collectListener;
    /**
     * Camera index given to Camera.open; getDisplayRotation and startRecord read it as well.
     */
    public int cameraId;
    /**
     * Degrees from getDisplayRotation, passed to the strategy as its preview degree.
     */
    public int rotation;
    /**
     * initConfig sets this false when the music stream volume is 0; otherwise it copies the
     * config's sound flag.
     */
    public volatile boolean soundOn = true;
    /**
     * Starts from the layout params, which can be MATCH_PARENT or WRAP_CONTENT, and is replaced by
     * the measured size once the surface exists; openCamera passes it to getBestPreviewSize.
     */
    public int textureHeight;
    public int textureWidth;
    /**
     * Set by CollectListener on an OK result and by finish; it ends the FrameThread loop and stops
     * frame grabbing.
     */
    public boolean collectDone = false;
    /**
     * Set by cancel and finish; collect results, builds and surface events check it so that one
     * session reports only one outcome.
     */
    public boolean finished;
    public String tmpDir;
    /**
     * Reread from the camera parameters after setParameters; the preview and face rectangles use
     * previewHeight along x and previewWidth along y.
     */
    public int previewWidth;
    public int previewHeight;
    public Rect previewRect = new Rect();
    public Rect faceRect = new Rect();
    public int screenWidth = 0;
    /**
     * Starts at -1 and is sent as "ns" in the risk object.
     */
    public int netState = -1;
    /**
     * Filled by onSurfaceTextureUpdated, then scaled, processed and recycled by FrameThread.
     */
    public Bitmap frameBitmap;
    public long startTime;
    public LiveStrategy liveStrategy;
    /**
     * Keyed by the capture timestamp taken from each image key; buildData refuses to build when it
     * is empty.
     */
    public Map<Long, String> base64Images;
    public IFaceProcessInfo processInfo;
    public LiveCallback liveCallback;
    /**
     * The default 6 is overwritten from ConfigStore in the constructor; buildData waits this many
     * seconds for face info.
     */
    public int waitSeconds = 6;
    /**
     * Static, so it is shared by all instances; it holds the message or stack trace reported with
     * a non-1 code, and is cleared by the constructor and after onEnd.
     */
    public static String lastErrorMessage = "";
    public FaceConfig faceConfig;
    /**
     * Volatile so that buildData's first check outside the lock sees the write made by onFaceInfo.
     */
    public volatile boolean dataReady = false;
    public RequestInfo requestInfo = null;
    /**
     * Monitor for handing dataReady and faceInfoJson from onFaceInfo to buildData.
     */
    public Object lock = new Object();
    public boolean recordAudio;
    /**
     * How many images selectImages keeps; a negative value becomes 1 and the count is capped at
     * the number available.
     */
    public int maxImages = 1;
    public boolean recordVideo;
    /**
     * Set by stopRecord and read by buildData to find the video.
     */
    public String mediaFilePath;
    /**
     * Shared instance from RecordController.getInstance, so its own recording flag can outlive
     * this session.
     */
    public RecordController recordController;
    /**
     * Once the recording file exists, onError ignores later camera errors.
     */
    public boolean fileReady = false;
    /**
     * Lets onSurfaceTextureAvailable call openCamera only once.
     */
    public boolean cameraStarting = false;

    /**
     * Receives the strategy's final result and picks one of three endings: build a success
     * payload, build a failure payload with video, or end at once.
     */
    public class CollectListener implements CollectCallback {
        @Override
        public void onCollectCompletion(FaceStatusNewEnum status, String message,
                                        HashMap<String, ImageInfo> images, HashMap<String, ImageInfo> images2,
                                        int retryCount) {
            try {
                // A result that arrives after the session ended, or after an earlier OK, is
                // dropped.
                if (collectDone || finished) {
                    return;
                }
                if (status == FaceStatusNewEnum.OK) {
                    collectDone = true;
                    // Returns null when the chosen map is empty or parsing throws; the session
                    // then ends with -305.
                    Map<Long, String> selected = selectImages(LastError.this, images, images2);
                    if (selected != null) {
                        base64Images = selected;
                    } else {
                        finish(-305);
                    }
                    if (callback != null) {
                        // The caller gets the full image maps before recording stops and the build
                        // starts.
                        callback.onCollectCompletion(status, message, images, images2, retryCount);
                    }
                    // Stopping here sets mediaFilePath before buildData reads it; stopRecord
                    // returns -3 at once if nothing is recording.
                    stopRecord();
                    // A return other than 1 means the task was not taken, so the session ends with
                    // -304.
                    if (TaskExecutor.getInstance().submit(new BuildTask()) != 1) {
                        finish(-304);
                    }
                } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
                    if (callback != null) {
                        callback.onCollectCompletion(status, message, null, null, retryCount);
                    }
                    if (!recordVideo || !FaceProcessManager.uploadVideoOnFail) {
                        finish(-401);
                        return;
                    }
                    stopRecord();
                    if (TaskExecutor.getInstance().submit(new FinishTask(-401)) != 1) {
                        finish(-401);
                    }
                } else if (status == FaceStatusNewEnum.AuraColorError) {
                    if (callback != null) {
                        callback.onCollectCompletion(status, message, null, null, retryCount);
                    }
                    if (!recordVideo || !FaceProcessManager.uploadVideoOnFail) {
                        finish(-402);
                        return;
                    }
                    stopRecord();
                    if (TaskExecutor.getInstance().submit(new FinishTask(-402)) != 1) {
                        finish(-402);
                    }
                } else {
                    if (callback != null) {
                        callback.onCollectCompletion(status, message, null, null, retryCount);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                lastErrorMessage = Storage.getStackTrace(th);
                finish(-307);
            }
        }
    }

    /**
     * Passes the strategy's UI events to the caller's callback; most of them swallow whatever the
     * callback throws.
     */
    public class LiveCallback implements LiveViewCallback {

        @Override
        public void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum) {
            try {
                if (callback != null) {
                    callback.setCurrentLiveType(livenessTypeEnum);
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void setBackgroundColor(int index, int color) {
            if (callback != null) {
                callback.setBackgroundColor(index, color);
            }
        }

        @Override
        public void setLiveScore(float score) {
            if (callback != null) {
                callback.setLiveScore(score);
            }
        }

        @Override
        public void setFaceInfo(FaceExtInfo faceInfo) {
            try {
                if (callback != null) {
                    callback.setFaceInfo(faceInfo);
                }
            } catch (Throwable ignored) {
            }

        }

        @Override
        public void animStop() {
            try {
                if (callback != null) {
                    callback.animStop();
                }
            } catch (Throwable ignored) {
            }

        }

        @Override
        public void viewReset() {
            try {
                if (callback != null) {
                    callback.viewReset();
                }
            } catch (Throwable ignored) {
            }

        }
    }

    /**
     * Runs on a TaskExecutor thread after a successful collect, so building and encryption stay
     * off the UI thread.
     */
    public class BuildTask implements Runnable {

        @Override
        public void run() {
            try {
                // finished is checked before and after posting onBeginBuildData, so a cancel that
                // lands in between stops the build.
                if (finished) {
                    return;
                }
                if (callback != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onBeginBuildData();
                            }
                        }
                    });
                }
                if (finished) {
                    return;
                }
                // buildData returns 1 or a negative code, and finish passes it to onEnd; 1 is
                // reported with an empty message.
                int resultCode = buildData(false);
                finish(resultCode);
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                lastErrorMessage = Storage.getStackTrace(th);
                // A throw outside buildData's own handlers ends with -309.
                finish(-309);
                return;
            }
        }
    }

    /**
     * Failure path that still sends the video: buildData(true) leaves out the face fields, its
     * return value is not used, and the session ends with the given code.
     */
    public class FinishTask implements Runnable {
        public int code;

        public FinishTask(int code) {
            this.code = code;
        }

        @Override
        public void run() {
            try {
                if (callback != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onBeginBuildData();
                            }
                        }
                    });
                }
                // This can set requestInfo, so onEnd may carry a request even though the code is a
                // failure.
                buildData(true);
                finish(this.code);
            } catch (Throwable th) {
                th.printStackTrace();
                lastErrorMessage = Storage.getStackTrace(th);
                // Even a throw ends with the original failure code and not a build error.
                finish(this.code);
            }
        }
    }

    /**
     * Polls pendingFrames until it is stopped or collection ends; openCamera starts a new one on
     * each configuration.
     */
    public class FrameThread extends Thread {
        public volatile boolean running = true;

        @Override
        public void run() {
            while (running && !collectDone) {
                if (pendingFrames > 0) {
                    // Rechecked because cancel, finish or a replacing thread can change the flags
                    // between loop checks.
                    if (collectDone || !running) {
                        return;
                    }
                    if (frameBitmap != null && liveStrategy != null) {
                        // Scaled to previewHeight by previewWidth, the same orientation as
                        // previewRect.
                        frameBitmap = FaceSDKManager.getInstance().scaleImage(frameBitmap,
                                previewHeight, previewWidth);
                        liveStrategy.processFrame(frameBitmap);
                        if (!frameBitmap.isRecycled()) {
                            // Recycled after use; onSurfaceTextureUpdated replaces frameBitmap
                            // only while pendingFrames is 0.
                            frameBitmap.recycle();
                        }
                        // Lowered only after a frame was handled, which lets
                        // onSurfaceTextureUpdated grab the next one; at most one frame is in
                        // flight.
                        pendingFrames--;
                    }
                }
            }
        }
    }

    /**
     * This session's view of the recording; the shared controller keeps a separate flag.
     */
    public boolean recording;
    /**
     * Set only when startRecord succeeds; stopRecord measures the 2000 ms minimum from it.
     */
    public long recordStartTime = 0L;
    /**
     * Lets buildData report "Record time too short." rather than a missing file.
     */
    public boolean recordTooShort = false;
    /**
     * Created in openCamera and cancelled in finish, so it cannot call stopRecord after the
     * session ends.
     */
    public Timer recordTimer = null;

    /**
     * Returns 1 when the file is ready, -3 when not recording, -7 when stopped within 2000 ms of
     * starting, and -8 when the file is missing, which also finishes the session with -303.
     * Callers take turns, and recording is cleared first, so only the first of the competing
     * callers (collect completion, timer, cancel) does the work.
     */
    public final synchronized int stopRecord() {
        String path;
        if (!this.recording) {
            return -3;
        }
        this.recording = false;
        // For example, started at 10000 and stopped at 11500: 1500 < 2000, so the recorder is
        // released, -7 is returned and mediaFilePath keeps its earlier value.
        if (System.currentTimeMillis() - this.recordStartTime < 2000) {
            this.recordController.release();
            this.recordTooShort = true;
            return -7;
        }
        this.recordTooShort = false;
        RecordController controller = this.recordController;
        try {
            // The recorder is released and set to null so that a later release does not touch it
            // again.
            MediaRecorder mediaRecorder = controller.recorder;
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.release();
                } catch (Throwable th) {
                }
                controller.recorder = null;
            }
            Camera recordCamera = controller.camera;
            if (recordCamera != null) {
                try {
                    // Camera.lock takes the camera back from MediaRecorder; a failure is recorded
                    // in the static lockFailed flag and is not thrown.
                    recordCamera.lock();
                } catch (Throwable th) {
                    RecordController.lockFailed = true;
                }
                controller.camera = null;
            }
            controller.recording = false;
            // With no output file the path is empty, which the existence check below treats as
            // missing.
            File outputFile = controller.outputFile;
            if (outputFile != null) {
                path = outputFile.getAbsolutePath();
            } else {
                path = "";
            }
        } catch (Throwable th) {
            controller.recording = false;
            path = "";
        }
        this.mediaFilePath = path;
        // An existing file sets fileReady, after which onError ignores camera errors.
        if (!TextUtils.isEmpty(this.mediaFilePath) && new File(this.mediaFilePath).exists()) {
            this.fileReady = true;
        } else if (!FaceProcessManager.ignoreMediaError) {
            lastErrorMessage = "stopRecord:Media File null.";
            finish(-303);
            this.fileReady = false;
            return -8;
        }
        return 1;
    }

    /**
     * Returns -2 if already recording and -4 with no camera; otherwise it returns 1 whether or not
     * recording started, and a failed start ends the session with -303.
     */
    public static int startRecord(LastError lastError) {
        if (lastError.recording) {
            return -2;
        }
        Camera camera = lastError.camera;
        if (camera == null) {
            return -4;
        }
        RecordController controller = lastError.recordController;
        String dir = lastError.tmpDir;
        int cameraId = lastError.cameraId;
        ResultCallback recordCallback = new ResultCallback(lastError);
        boolean recordAudio = lastError.recordAudio;
        boolean start = false;
        // The controller comes from getInstance, so the recording check and set happen under its
        // lock.
        synchronized (controller) {
            try {
                controller.camera = camera;
                RecordController.lockFailed = false;
                // An empty directory sets a message and leaves start false, which leads to
                // finish(-303).
                if (TextUtils.isEmpty(dir)) {
                    lastErrorMessage = "file path is null";
                } else {
                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // getFreeSpace counts bytes, so this refuses only when fewer than 100 bytes
                    // are free.
                    if (file.getFreeSpace() < 100L) {
                        lastErrorMessage = "not enough space";
                    } else if (controller.recording) {
                        lastErrorMessage = "is already recording";
                        start = true;
                    } else {
                        // recording is set before startRecording and reset if it fails.
                        controller.recording = true;
                        if (controller.startRecording(camera, dir, cameraId, recordAudio)) {
                            // The thread reports through a ResultCallback bound to this instance.
                            new RecordThread(controller, recordCallback).start();
                            start = true;
                        } else {
                            controller.recording = false;
                            controller.release();
                        }
                    }
                }
            } catch (Exception e) {
                controller.recording = false;
                controller.release();
                e.printStackTrace();
                lastErrorMessage = Storage.getStackTrace(e);
                start = false;
            }
        }
        // Only a successful start records the start time that stopRecord measures against.
        if (start) {
            lastError.recordStartTime = System.currentTimeMillis();
            lastError.recording = true;
            return 1;
        }
        lastError.finish(-303);
        lastError.recording = false;
        return 1;

    }

    /**
     * The layout-param sizes can be MATCH_PARENT or WRAP_CONTENT
     * values until layout, and are replaced by measured sizes once the surface is available.
     */
    public LastError(FaceProcessManager host, Activity activity, TextureView textureView, FaceProcessCallback faceProcessCallback,
              IFaceProcessInfo iFaceProcessInfo, boolean recordVideo, boolean recordAudio, int maxImages) {
        this.host = host;
        // The application context serves config, storage and encryption; the activity is kept for
        // UI-thread posts and display queries, and finish sets it to null.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.textureView = textureView;
        if(this.textureView != null) {
            this.textureHeight = this.textureView.getLayoutParams().height;
            this.textureWidth = this.textureView.getLayoutParams().width;
        }
        this.callback = faceProcessCallback;
        this.waitSeconds = ConfigStore.getInstance(this.context).getWaitSeconds();
        this.processInfo = iFaceProcessInfo;
        this.recordController = RecordController.getInstance(this.context);
        // Recording and buildRequestInfo both use this folder under the app's files directory.
        this.tmpDir = new File(this.context.getFilesDir(), "record_tmp_dir").getAbsolutePath();
        this.recordVideo = recordVideo;
        this.recordAudio = recordAudio;
        this.maxImages = maxImages;
        // Clears the static message left by an earlier session.
        lastErrorMessage = "";
    }

    /**
     * Turns the display rotation and the camera's sensor orientation into the preview rotation,
     * returning 0 if anything throws. Front example: sensor 270, display 90 gives (270+90)%360 = 0
     * and then (360-0)%360 = 0. Back example: sensor 90, display 0 gives (90-0+360)%360 = 90.
     */
    public static int getDisplayRotation(LastError lastError, Context context) {
        try {
            int orientation;
            int rotation = lastError.activity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_90) {
                orientation = 90;
            } else if (rotation == Surface.ROTATION_180) {
                orientation = 180;
            } else if (rotation == Surface.ROTATION_270) {
                orientation = 270;
            } else {
                orientation = 0;
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(lastError.cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras are mirrored, so the sum is negated in the next step; sensor 270
                // with display 0 gives 270 and then 90.
                orientation = (info.orientation + orientation) % 360;
                orientation = (360 - orientation) % 360;
            } else {
                orientation = ((info.orientation - orientation) + 360) % 360;
            }
            return orientation;
        } catch (Throwable th) {
        }
        return 0;
    }

    /**
     * Must run before any surface callback, because openCamera and onSurfaceTextureUpdated read
     * faceConfig and use collectListener.
     */
    public static void initConfig(LastError lastError) {
        lastError.faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        lastError.soundOn = ((AudioManager) lastError.context.getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC) > 0 ? lastError.faceConfig.isSound() : false;
        // The listener is kept across calls, so calling this twice does not replace it.
        if (lastError.collectListener == null) {
            lastError.collectListener = lastError.new CollectListener();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        lastError.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Used by openCamera to cap the width of the face box.
        lastError.screenWidth = displayMetrics.widthPixels;
        try {
            if (lastError.textureView != null) {
                // Once the listener is set, a surface that becomes available starts the camera.
                lastError.textureView.setSurfaceTextureListener(lastError);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * The strategy reports the faces it finds. They become faceInfoJson for buildData, and
     * dataReady with the notify on lock ends buildData's wait.
     */
    @Override
    public void onFaceInfo(FaceInfo[] faceInfos) {
        try {
            JSONArray faces = new JSONArray();
            // A null array throws here and the catch drops it, so dataReady stays false and
            // buildData waits its full time.
            for (FaceInfo info : faceInfos) {
                faces.put(new JSONObject().put("cx", info.centerX).put("cy", info.centerY)
                        .put("w", info.width).put("h", info.height));
            }
            synchronized (lock) {
                faceInfoJson = new JSONObject().put("faces", faces);
                dataReady = true;
                lock.notifyAll();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Cancellation ends with -102; when video is recorded and failed uploads are allowed, the
     * video is sent first through FinishTask.
     */
    @Override
    public void cancel() {
        try {
            if (finished) {
                return;
            }
            // Set before finish runs, so collect results and BuildTask stop at once even while the
            // upload is running.
            finished = true;
            if (!recordVideo) {
                finish(-102);
                return;
            }
            if (!FaceProcessManager.uploadVideoOnFail) {
                finish(-102);
                return;
            }
            stopRecord();
            if (TaskExecutor.getInstance().submit(new FinishTask(-102)) != 1) {
                finish(-102);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Reaches only a strategy that already exists; a strategy created later takes soundOn from
     * initConfig.
     */
    @Override
    public void setSoundEnable(boolean soundEnable) {
        try {
            if (this.liveStrategy != null) {
                this.liveStrategy.setSoundEnable(soundEnable);
            }
        } catch (Throwable th) {
        }

    }

    /**
     * Once the recording file is ready, camera errors are ignored; before that, any error ends the
     * session with -310.
     */
    @Override
    public void onError(int err, Camera camera) {
        if (fileReady) {
            return;
        }
        lastErrorMessage = "camera onError called:" + err;
        finish(-310);
    }

    /**
     * Swaps the layout-param sizes for measured ones and opens the camera on the first available
     * surface only.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (finished || surfaceTexture == null) {
            return;
        }
        if (textureView != null) {
            textureHeight = textureView.getHeight();
            textureWidth = textureView.getWidth();
        }
        if (!cameraStarting) {
            cameraStarting = true;
            openCamera();
        }
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    /**
     * Reconfigures only while a preview is running; openCamera reuses the open camera and restarts
     * the preview, the frame thread and the recording attempt, where startRecord returns -2 if
     * recording is already on.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (!finished && surfaceTexture != null && previewRunning) {
            openCamera();
        }
    }

    /**
     * Set by openCamera after startPreview and cleared before parameters change.
     */
    public boolean previewRunning = false;
    /**
     * Volatile counter shared with FrameThread; it stays at 0 or 1 because new frames are skipped
     * while it is above 0.
     */
    public volatile int pendingFrames = 0;
    public FrameThread frameThread;

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        try {
            if (collectDone) {
                return;
            }
            if (finished) {
                return;
            }
            // The previous frame is still waiting for FrameThread, so this update is skipped.
            if (pendingFrames > 0) {
                return;
            }
            if (textureView == null) {
                return;
            }
            // getBitmap copies the current texture into a new bitmap that FrameThread will
            // recycle.
            frameBitmap = textureView.getBitmap();
            // The strategy is created on the first frame, chosen in this order of priority: color
            // liveness, then action liveness, then silent liveness.
            if (liveStrategy == null && !collectDone && !finished) {
                if (liveCallback == null) {
                    liveCallback = new LiveCallback();
                }
                if (this.faceConfig.isOpenColorLive()) {
                    this.liveStrategy = FaceSDKManager.getInstance().getColorLiveStrategyModule(this.liveCallback);
                } else if (this.faceConfig.isOpenActionLive()) {
                    this.liveStrategy = FaceSDKManager.getInstance().getActionLiveStrategyModule(this.liveCallback);
                } else {
                    this.liveStrategy = FaceSDKManager.getInstance().getSilenceLiveStrategyModule(this.liveCallback);
                }
                this.liveStrategy.setFrameExtraction(FaceProcessConfig.isFrameExtraction());
                this.liveStrategy.setFaceInfoListener(this);
                this.liveStrategy.setPreviewDegree(rotation);
                this.liveStrategy.setSoundEnable(soundOn);
                // The rectangles are the ones openCamera computed, and the strategy reports
                // through collectListener.
                this.liveStrategy.setConfig(faceConfig.getLivenessTypeList(FaceProcessConfig.getActionLists(),
                        FaceProcessConfig.getRandomCount()), previewRect, faceRect, this.collectListener);
            }
            // Raising the counter hands the frame to FrameThread.
            pendingFrames++;

        } catch (Throwable th) {
            th.printStackTrace();
            lastErrorMessage = Storage.getStackTrace(th);
            // A throw while grabbing frames or building the strategy ends with -308.
            finish(-308);
        }
    }

    /**
     * Timestamp of the first selected image, set once by selectImages; sent as "t_c" in both data
     * and risk.
     */
    public long collectTimestamp = 0L;

    /**
     * Single exit for every outcome. A second call throws when it reaches runOnUiThread, because
     * activity is already null, and the catch swallows it; so only the first call reports and
     * cleans up.
     */
    public final void finish(final int code) {
        try {
            collectDone = true;
            finished = true;
            // onEnd runs on the UI thread with requestInfo; code 1 gets an empty message, and any
            // other code gets lastErrorMessage.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (code == 1) {
                            callback.onEnd(code, requestInfo, "");
                        } else {
                            callback.onEnd(code, requestInfo, lastErrorMessage);
                        }
                        callback = null;
                        lastErrorMessage = "";
                    }
                }
            });
            // The recorder is released here only while this instance still counts itself as
            // recording.
            if (this.recordController != null && this.recording) {
                this.recordController.release();
            }
            // Cancelling the timer keeps a pending stopRecord from running after the session ends.
            if (this.recordTimer != null) {
                this.recordTimer.cancel();
                this.recordTimer = null;
            }
            Asc.wsd();
            try {
                this.activity.runOnUiThread(new CleanupTask(this));
            } catch (Throwable th) {
            }

            // Detaching the listener stops further frames and surface callbacks from reaching this
            // instance.
            if (this.textureView != null) {
                this.textureView.setSurfaceTextureListener(null);
                this.textureView = null;
            }
            this.activity = null;
            if (this.host != null) {
                // The host's current process is cleared only if it is still this one, so a newer
                // session is left alone.
                if (this.host.currentProcess != null && this == this.host.currentProcess) {
                    this.host.currentProcess = null;
                }
                this.host = null;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Stores requestInfo and returns 1, or returns -303 for missing media unless ignored, -107
     * when no face info arrived, -311 for a BuildDataException, and -301 for any other throw. With
     * failed true, only video data and an empty face object go into the payload.
     */
    public int buildData(boolean failed) {
        try {
            JSONObject request = new JSONObject();
            JSONObject data = new JSONObject();
            JSONObject face = null;
            byte[] mediaData;
            if (recordVideo) {
                File file;
                boolean hasFile;
                try {
                    // An empty path is a failure unless ignoreMediaError is set, in which case the
                    // payload simply has no video.
                    if (TextUtils.isEmpty(mediaFilePath)) {
                        if (!FaceProcessManager.ignoreMediaError) {
                            if (recordTooShort) {
                                throw new RuntimeException("Record time too short.");
                            }
                            throw new RuntimeException("MediaFile not exists.");
                        }
                        file = null;
                        hasFile = false;
                    } else {
                        file = new File(mediaFilePath);
                        if (file.exists()) {
                            hasFile = true;
                        } else {
                            if (!FaceProcessManager.ignoreMediaError) {
                                throw new RuntimeException("MediaFile not exists.");
                            }
                            hasFile = false;
                        }
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    lastErrorMessage = Storage.getStackTrace(th);
                    return -303;
                }
                if (hasFile) {
                    // fixMoovHeader must return two arrays: index 0 is encrypted into
                    // transcheckdata, and index 1 is the media passed to buildRequestInfo; the
                    // file is deleted once it has been read.
                    byte[][] transformResult = Mp4Util.fixMoovHeader(Storage.readFile(file));
                    try {
                        file.delete();
                    } catch (Throwable th) {
                    }
                    // This throw is not a BuildDataException, so it surfaces as -301.
                    if (transformResult == null || transformResult.length != 2) {
                        throw new RuntimeException("transformResult unexpected");
                    }
                    mediaData = transformResult[1];
                    byte[] mediaSafeInfo = transformResult[0];
                    if (mediaSafeInfo == null || mediaSafeInfo.length == 0) {
                        throw new RuntimeException("empty mediaSafeInfo");
                    }
                    if (mediaData == null || mediaData.length == 0) {
                        throw new RuntimeException("empty mediaData");
                    }
                    JSONObject video = new JSONObject();
                    byte[] encryptedInfo = WbEncryptUtil.wbEncrypt(this.context, mediaSafeInfo);
                    if (encryptedInfo == null || encryptedInfo.length <= 0) {
                        // Encryption failures are BuildDataExceptions and surface as -311.
                        throw new BuildDataException("Media info WbEncrypt fail.");
                    }
                    // URL-safe Base64 with line breaks and tabs removed, so the value is one
                    // unbroken string.
                    video.put("transcheckdata", Base64.encodeToString(encryptedInfo, Base64.URL_SAFE)
                            .replace("\n", "").replace("\t", "").replace("\r", ""));
                    data.put("video", video);
                } else {
                    mediaData = null;
                }
            } else {
                mediaData = null;
            }
            // The timing, device, face and risk fields are added only for a successful collect.
            if (!failed) {
                data.put("ver", "2.0");
                data.put("t_i", startTime);
                data.put("t_f", System.currentTimeMillis());
                data.put("t_c", collectTimestamp);
                String deviceId = "";
                String deviceInfo = DeviceIdUtil.getDeviceId(this.context);
                if (!TextUtils.isEmpty(deviceInfo)) {
                    // Only the text before the first '|' is sent; "abc|def" gives "abc".
                    String[] parts = deviceInfo.split("\\|");
                    if (parts.length > 0) {
                        deviceId = parts[0];
                    }
                }
                data.put("d", deviceId);
                String ws = "";
                try {
                    // A throw leaves "e" as an empty string.
                    ws = Asc.ws();
                } catch (Throwable th) {
                }
                data.put("e", ws);
                if (processInfo != null) {
                    face = processInfo.buildJson();
                }
                if (face == null) {
                    face = new JSONObject();
                }
                // No selected images aborts through the generic catch with -301.
                if (base64Images.size() <= 0) {
                    throw new RuntimeException("empty bitmaps");
                }
                JSONArray images = new JSONArray();
                // Any empty image string aborts with -311.
                for (String image : base64Images.values()) {
                    if (TextUtils.isEmpty(image)) {
                        throw new BuildDataException("Bitmap content null.");
                    }
                    images.put(image);
                }
                face.put("images", images);
                face.put("image_type", "BASE64");
                face.put("image_sec", true);
                face.put("risk_identify", true);
                face.put("app", "android");
                try {
                    JSONArray hashes = new JSONArray();
                    // Hash of the decimal string of startTime, wrapped in a one-element array.
                    hashes.put(HashUtil.hashString(String.valueOf(startTime)));
                    face.put("m5", hashes);
                } catch (Throwable th) {
                }
                data.put("face", face);
                JSONObject risk = new JSONObject();
                risk.put("face_auth_id", Storage.getAuthId("4"));
                risk.put("ev", "face");
                risk.put("ns", netState);
                risk.put("ts", System.currentTimeMillis());
                TimeZone timeZone = TimeZone.getDefault();
                if (timeZone != null) {
                    risk.put("tz", timeZone.getID());
                }
                risk.put("t_c", collectTimestamp);
                if (ceArray != null) {
                    risk.put("ce", ceArray);
                }
                data.put("r", risk);
                // Wait up to waitSeconds for dataReady before reading faceInfoJson.
                if (!dataReady) {
                    synchronized (lock) {
                        try {
                            if (!dataReady) {
                                // waitSeconds of 6 gives 6000 ms; there is a single wait, so a
                                // timeout or early wakeup falls through to the null check below.
                                lock.wait(waitSeconds * 1000L);
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
                // Face info that never arrived fails the build even though images exist.
                if (faceInfoJson == null) {
                    return -107;
                }
                data.put("f", faceInfoJson);
                data.put("97", Storage.getClassInfo(Camera.class));
                try {
                    JSONObject extra = new JSONObject();
                    if (Storage.collectExtraInfo(this.context, extra)) {
                        data.put("ex", extra);
                    }
                } catch (Throwable th) {
                }
            } else {
                // The failure payload carries an empty face object and, when present, the video
                // info.
                data.put("face", new JSONObject());
            }
            String licenseId = FaceProcessManager.licenseId;
            try {
                // Drop the last two '-' separated parts of the license id.
                if (!TextUtils.isEmpty(licenseId)) {
                    String[] parts = licenseId.split("-");
                    if (parts.length >= 3) {
                        StringBuilder builder = new StringBuilder();
                        // For "a-b-c-d-e" there are 5 parts, so the loop appends "a-b-" and then
                        // parts[2], giving "a-b-c"; an id with fewer than 3 parts is sent
                        // unchanged.
                        for (int i = 0; i < parts.length - 3; i++) {
                            builder.append(parts[i]);
                            builder.append("-");
                        }
                        licenseId = builder.append(parts[parts.length - 3]).toString();
                    }
                }
            } catch (Throwable th) {
            }
            request.put("licenseId", licenseId);
            // The whole data object is encrypted as one block; on Android, getBytes uses UTF-8.
            byte[] encrypted = WbEncryptUtil.wbEncrypt(this.context, data.toString().getBytes());
            if (encrypted == null || encrypted.length <= 0) {
                throw new BuildDataException("Data WbEncrypt fail.");
            }
            request.put("data", Base64.encodeToString(encrypted, Base64.URL_SAFE)
                    .replace("\n", "").replace("\t", "").replace("\r", ""));
            request.put("app", "android");
            request.put("ver", "2.0");
            String packageName = this.context.getPackageName();
            if (packageName != null) {
                request.put("pkg", packageName);
                try {
                    Signature[] signatures = this.context.getPackageManager()
                            .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                    if (signatures != null && signatures.length > 0) {
                        request.put("sign", HashUtil.hashBytes(signatures[0].toByteArray()));
                    }
                } catch (Throwable th) {
                }
            }
            // Packs the request text, the video bytes and tmpDir into the RequestInfo that onEnd
            // hands to the caller.
            requestInfo = Storage.buildRequestInfo(this.context, request.toString(), mediaData, tmpDir);
            return 1;
        } catch (BuildDataException e) {
            e.printStackTrace();
            lastErrorMessage = Storage.getStackTrace(e);
            return -311;
        } catch (Throwable th) {
            th.printStackTrace();
            lastErrorMessage = Storage.getStackTrace(th);
            return -301;
        }
    }

    /**
     * Output type 0 uses the second map and any other value the first; entries are sorted with
     * ImageInfoComparator and the first count are kept. Returns null for a null or empty map or on
     * any throw.
     */
    public static Map<Long, String> selectImages(LastError lastError, HashMap<String, ImageInfo> images,
                                                 HashMap<String, ImageInfo> images2) {
        try {
            HashMap<String, ImageInfo> selected;
            int outputImageType = lastError.faceConfig.getOutputImageType();
            if (outputImageType == 0) {
                selected = images2;
            } else {
                selected = images;
            }
            if (selected != null && selected.size() > 0) {
                List<Map.Entry<String, ImageInfo>> infoIdList = new ArrayList<>(selected.entrySet());
                Collections.sort(infoIdList, new ImageInfoComparator());
                if (infoIdList.size() > 0) {
                    // maxImages 0 gives an empty map, which buildData later rejects as empty
                    // bitmaps.
                    int count = lastError.maxImages >= 0 ? lastError.maxImages : 1;
                    if (count > infoIdList.size()) {
                        count = infoIdList.size();
                    }
                    Map<Long, String> base64Images = new HashMap<>();
                    for (int i = 0; i < count; i++) {
                        String key = infoIdList.get(i).getKey();
                        // The fourth '_' field of the key is the timestamp; "x_y_z_1500" gives
                        // 1500, a key with fewer fields uses the current time, and a non-numeric
                        // field throws and returns null.
                        String[] parts = key.split("_");
                        long ts;
                        if (parts.length > 3) {
                            ts = Long.parseLong(parts[3]);
                        } else {
                            ts = System.currentTimeMillis();
                        }
                        if (lastError.collectTimestamp == 0) {
                            lastError.collectTimestamp = ts;
                        }
                        String base64 = infoIdList.get(i).getValue().getSecBase64();
                        // Two images with the same timestamp share one key, so the later one
                        // replaces the earlier.
                        base64Images.put(ts, base64);
                    }
                    return base64Images;
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Runs on the UI thread; it opens a camera if none is open, sets rotation, preview size and
     * the face box, starts the preview and the frame thread, and optionally starts recording with
     * a stop timer.
     */
    public final void openCamera() {
        try {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (finished) {
                            return;
                        }
                        if (camera == null) {
                            if (finished) {
                                camera = null;
                            } else {
                                boolean isOpenBackCamera = faceConfig.isOpenBackCamera();
                                camera = null;
                                if (!finished) {
                                    int numberOfCameras = Camera.getNumberOfCameras();
                                    if (numberOfCameras == 0) {
                                        camera = null;
                                    } else {
                                        int i = 0;
                                        while (true) {
                                            if (i >= numberOfCameras) {
                                                break;
                                            }
                                            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                                            Camera.getCameraInfo(i, cameraInfo);
                                            // Takes the first camera facing the configured way; if
                                            // none matches, camera 0 is opened instead.
                                            if ((!isOpenBackCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) || (isOpenBackCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)) {
                                                break;
                                            }
                                            i++;
                                        }
                                        if (i < numberOfCameras) {
                                            camera = Camera.open(i);
                                            cameraId = i;
                                        } else {
                                            camera = Camera.open(0);
                                            cameraId = 0;
                                        }
                                    }
                                }
                            }
                        }
                        if (camera != null) {
                            if (cameraParams == null) {
                                // Parameters are fetched once and reused, so each reconfiguration
                                // changes the same object.
                                cameraParams = camera.getParameters();
                            }
                            // The preview is stopped before its parameters change; previewRunning
                            // stays false until it restarts.
                            camera.stopPreview();
                            previewRunning = false;
                            cameraParams.setPictureFormat(ImageFormat.JPEG);
                            int displayRotation = getDisplayRotation(LastError.this, context);
                            try {
                                camera.setDisplayOrientation(displayRotation);
                            } catch (Throwable th) {
                            }
                            // "rotation" is the Camera.Parameters key for picture rotation, set to
                            // the display rotation.
                            cameraParams.set("rotation", displayRotation);
                            rotation = displayRotation;
                            // Height is passed before width, matching the swapped axes used for
                            // the rectangles.
                            Point previewSize = Storage.getBestPreviewSize(cameraParams, textureHeight, textureWidth);
                            previewWidth = previewSize.x;
                            previewHeight = previewSize.y;
                            if (liveStrategy != null) {
                                liveStrategy.setPreviewDegree(displayRotation);
                            }
                            previewRect.set(0, 0, previewHeight, previewWidth);
                            // Worked example with screenWidth 1080 and a 640x480 preview:
                            // halfScreen is 540 and maxHalfWidth is 361.8. centerX is 240, centerY
                            // is 320 and boxCenterY is 288. halfWidth is min(240, 361.8), so 240,
                            // and halfHeight is 288. That gives faceRect (0, 0, 480, 576). The box
                            // is centred on centerX, sits 10% of the half-height above centre, and
                            // is 1.2 times as tall as it is wide.
                            float halfScreen = screenWidth / 2;
                            // screenWidth / 2 in the line above divides as int, so a width of 1081
                            // gives 540 and not 540.5; previewHeight / 2 below does the same.
                            float maxHalfWidth = halfScreen - 0.33f * halfScreen;
                            float centerX = previewHeight / 2;
                            float centerY = previewWidth / 2;
                            float boxCenterY = centerY - (0.1f * centerY);
                            float halfWidth = maxHalfWidth;
                            if (centerX <= maxHalfWidth) {
                                halfWidth = centerX;
                            }
                            float halfHeight = halfWidth + (0.2f * halfWidth);
                            faceRect.set((int) (centerX - halfWidth), (int) (boxCenterY - halfHeight),
                                    (int) (centerX + halfWidth), (int) (boxCenterY + halfHeight));
                            cameraParams.setPreviewSize(previewWidth, previewHeight);
                            camera.setParameters(cameraParams);
                            if (callback != null) {
                                // The caller sees the computed rectangles before the preview size
                                // is reread from the camera.
                                callback.onConfigCamera(camera, previewRect, faceRect);
                            }
                            // Parameters are reread because the camera may not take the requested
                            // size; later scaling uses the size it actually set.
                            cameraParams = camera.getParameters();
                            previewWidth = cameraParams.getPreviewSize().width;
                            previewHeight = cameraParams.getPreviewSize().height;
                            camera.setErrorCallback(LastError.this);
                            if (textureView != null && textureView.isAvailable()) {
                                try {
                                    if (textureView != null) {
                                        textureView.setSurfaceTextureListener(LastError.this);
                                    }
                                } catch (Throwable th) {
                                }
                                camera.setPreviewTexture(textureView.getSurfaceTexture());
                            }
                            // A finish that ran during setup stops the preview from starting.
                            if (finished) {
                                return;
                            }
                            camera.startPreview();
                            previewRunning = true;
                            // Reset so that the new frame thread starts with no stale frame.
                            if (pendingFrames > 0) {
                                pendingFrames = 0;
                            }
                            // A size change restarts the loop; the one it replaces stops.
                            if (frameThread != null) {
                                frameThread.running = false;
                            }
                            frameThread = new FrameThread();
                            frameThread.start();
                            if (recordVideo) {
                                // The result is not used; a failed start has already called
                                // finish, which the check below catches.
                                startRecord(LastError.this);
                                // A recorder that cannot start has finished the session: no timer.
                                if (finished) {
                                    return;
                                }
                                if (recordTimer == null) {
                                    recordTimer = new Timer();
                                }
                                // The timer stops recording after this many milliseconds; a
                                // reconfiguration schedules another task on the same Timer.
                                long recordVideoTime = faceConfig.getRecordVideoTime();
                                recordTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        stopRecord();
                                    }
                                }, recordVideoTime);
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                        lastErrorMessage = Storage.getStackTrace(th);
                        // Any failure opening or configuring the camera ends the session with
                        // -310.
                        finish(-310);
                    }
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
            lastErrorMessage = Storage.getStackTrace(th);
            // Also reached when the activity is already null, for example when a size change
            // arrives after finish.
            finish(-310);
        }
    }
}
