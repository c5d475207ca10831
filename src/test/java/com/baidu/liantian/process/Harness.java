/*
 * Sets up one session under Robolectric. It resets the manager's static switches and the recorder
 * singleton, registers a front camera, shows a 240x320 TextureView whose getBitmap returns a blank
 * frame, and records each onEnd through a dynamic proxy. Tests call open to make the surface
 * available and end to pump the main looper until the session reports. Every session goes into
 * started so that stopAll can finish it.
 */
package com.baidu.liantian.process;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.baidu.liantian.ac.FaceProcessCallback;
import com.baidu.liantian.ac.RequestInfo;
import com.baidu.liantian.n.RecordController;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Plays the caller and the device (a front camera, drawn frames) for one session. */
class Harness {
    /**
     * The list is static so the After hook can reach the sessions of every Harness a test created.
     */
    static final List<LastError> started = new ArrayList<>();
    final List<Object[]> ends = new ArrayList<>();
    final LastError session;
    final TextureView.SurfaceTextureListener surface;
    final SurfaceTexture texture = new SurfaceTexture(0);
    int facesBuilt;

    Harness(boolean recordVideo) {
        // Resets static settings a previous test may have changed; licenseIdDropsItsLastTwoParts
        // relies on this between its cases.
        FaceProcessManager.licenseId = "";
        FaceProcessManager.uploadVideoOnFail = false;
        FaceProcessManager.ignoreMediaError = false;
        RecordController.instance = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each frame the session takes from the view is a blank 240x320 bitmap.
        TextureView view = new TextureView(activity) {
            @Override
            public Bitmap getBitmap() {
                return Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            }
        };
        activity.setContentView(view, new ViewGroup.LayoutParams(240, 320));
        // The proxy returns null for every callback, which suits the void methods, and keeps only
        // onEnd's arguments: code, RequestInfo and message.
        FaceProcessCallback callback = (FaceProcessCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FaceProcessCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onEnd")) {
                        ends.add(args);
                    }
                    return null;
                });
        // The lambda plays IFaceProcessInfo and counts buildJson calls; the last argument allows
        // at most one image.
        session = (LastError) new FaceProcessManager().startFaceProcess(activity, view, callback, () -> {
                    facesBuilt++;
                    return new JSONObject();
                }, recordVideo, false, 1);
        surface = view.getSurfaceTextureListener();
        started.add(session);
    }

    /** The surface becomes available: the camera opens and, when recording, RecordThread starts the recorder. */
    Harness open() throws InterruptedException {
        surface.onSurfaceTextureAvailable(texture, 240, 320);
        MediaRecorder recorder = RecordController.getInstance(null).recorder;
        // Waits about a second at most for the recorder, started on another thread, to reach the
        // recording state. With no recorder, the loop does not run.
        for (int i = 0; i < 500 && recorder != null
                && shadowOf(recorder).getState() != ShadowMediaRecorder.STATE_RECORDING; i++) {
            Thread.sleep(2);
        }
        return this;
    }

    /** The camera's part of a recording: a small MP4 where the recorder writes. */
    void writeMp4() throws Exception {
        String path = shadowOf(RecordController.getInstance(null).recorder).getOutputPath();
        // Writes a 16-byte ftyp box, a 16-byte moov box and an mdat box claiming 32 bytes,
        // zero-padded to 64 bytes in total.
        Files.write(Paths.get(path), ByteBuffer.allocate(64).putInt(16).put("ftypisom".getBytes()).putInt(0)
                .putInt(16).put("moov".getBytes()).putLong(7).putInt(32).put("mdat".getBytes()).array());
    }

    /** Runs the main looper (feeding a frame whenever the last one is taken) until onEnd; its code. */
    int end(boolean feed) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (ends.isEmpty() && System.currentTimeMillis() < until) {
            // A new frame is offered only when none is pending, so frames never queue up ahead of
            // the strategy.
            if (feed && session.pendingFrames == 0) {
                surface.onSurfaceTextureUpdated(texture);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // 0 means either no onEnd or more than one, so a test that asserts a code also proves
        // onEnd came exactly once.
        return ends.size() == 1 ? (Integer) ends.get(0)[0] : 0;
    }

    RequestInfo info() {
        return (RequestInfo) ends.get(0)[1];
    }

    String message() {
        return (String) ends.get(0)[2];
    }

    /** Ends what a test left running (frame loop, camera, timer). */
    static void stopAll() {
        for (LastError session : started) {
            // Finishing ends each session's frame loop, camera and timer; the idle below then runs
            // what finish posted to the main thread.
            session.finish(0);
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
