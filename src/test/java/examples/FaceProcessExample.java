/*
 * Runs whole face-collection sessions under Robolectric with a fake camera and prints every
 * callback, so a reader follows the order of events rather than assertions. A front camera is
 * registered before every test, and the static licenseId is set before play is first called. play
 * builds an Activity with a CameraView and starts the session through the one shared
 * FaceProcessManager. It then raises the surface by hand and pumps surface updates and the main
 * looper until PrintingCallback.ended flips or 15 s pass. The plugins test writes the properties
 * file first and then lets PluginManager create and call the classes the file names.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.liantian.ac.FaceProcessCallback;
import com.baidu.liantian.ac.RequestInfo;
import com.baidu.liantian.m.PluginManager;
import com.baidu.liantian.n.RecordController;
import com.baidu.liantian.process.FaceProcess;
import com.baidu.liantian.process.FaceProcessManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * Start of the face-collection library (com.baidu.liantian). Robolectric hosts it; this class
 * plays the caller (an Activity with a TextureView, a printing FaceProcessCallback) and the
 * device (a front camera, the frames it would show and the MP4 it would record): a session to its
 * end, one cancelled, one recording video; then a PluginManager run over the
 * liantiancontent.properties it writes.
 * Run: mvn -q test -Dtest=FaceProcessExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class FaceProcessExample {
    /**
     * One manager for the whole class; each play starts its own FaceProcess from it.
     */
    private final FaceProcessManager manager = new FaceProcessManager();

    /** Robolectric renders no frames, so the camera's frames are drawn here: a face on grey. */
    static class CameraView extends TextureView {
        /**
         * Counts the bitmaps handed out, so every frame differs slightly from the last.
         */
        private int frame;

        CameraView(Context context) {
            super(context);
        }

        @Override
        public Bitmap getBitmap() {
            // 240×320 matches the view's layout params and the surface size given in play.
            Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.DKGRAY);
            Paint paint = new Paint();
            paint.setColor(Color.rgb(224, 172, 140));
            // The oval spans 60..180 across and 80..240 down, moved down by frame % 10 in a cycle
            // of ten. Frame 13, for example, draws it at 83..243.
            canvas.drawOval(60, 80 + frame % 10, 180, 240 + frame % 10, paint);
            frame++;
            return bitmap;
        }
    }

    /** The caller's callback: prints what the session hands it. */
    static class PrintingCallback implements FaceProcessCallback {
        /**
         * Polled by the loop in play while onEnd sets it; volatile makes the write visible even
         * when onEnd runs on another thread.
         */
        volatile boolean ended;

        @Override
        public void onConfigCamera(Camera camera, Rect previewRect, Rect faceRect) {
            print("onConfigCamera preview " + previewRect + ", face box " + faceRect);
        }

        @Override
        public void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum) {
            print("setCurrentLiveType " + livenessTypeEnum);
        }

        @Override
        public void setBackgroundColor(int index, int color) {
            print("setBackgroundColor " + index + " #" + Integer.toHexString(color));
        }

        @Override
        public void setLiveScore(float score) {
            print("setLiveScore " + score);
        }

        @Override
        public void setFaceInfo(FaceExtInfo faceInfo) {
            print("setFaceInfo");
        }

        @Override
        public void animStop() {
            print("animStop");
        }

        @Override
        public void viewReset() {
            print("viewReset");
        }

        @Override
        public void onCollectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> images,
                                        HashMap<String, ImageInfo> images2, int retryCount) {
            // Only the image keys are printed, and a null map leaves the suffix off.
            print("onCollectCompletion " + status + (images != null ? ", images " + images.keySet() : ""));
        }

        @Override
        public void onBeginBuildData() {
            print("onBeginBuildData");
        }

        @Override
        public void onEnd(int code, RequestInfo requestInfo, String message) {
            print("onEnd code " + code + ", message \"" + message + "\"");
            // requestInfo may be null, so the request lines print only when one is handed over.
            if (requestInfo != null) {
                // The video part (video.transcheckdata) travels inside the encrypted "data".
                String request = requestInfo.request;
                // Requests longer than 200 characters are cut to their first 200 plus an ellipsis.
                print("  request " + (request.length() > 200 ? request.substring(0, 200) + "..." : request));
                print("  media file " + requestInfo.mediaFile
                        + (requestInfo.mediaFile != null ? " (" + requestInfo.mediaFile.length() + " bytes)" : ""));
            }
            // Set last, so play's loop stops only after everything in onEnd has printed.
            ended = true;
        }
    }

    static void print(String line) {
        // The thread-name prefix shows which thread each callback arrives on.
        System.out.println("[" + Thread.currentThread().getName() + "] " + line);
    }

    @Before
    public void registerFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        // Registered as camera 0 before every test, so a front-facing camera is there to be
        // opened.
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void sessions() throws Exception {
        // Set before the first play because it is a static shared by every session of the test.
        FaceProcessManager.licenseId = "example-licence-face-android";
        System.out.println("== a session to its end");
        play(false, false);
        System.out.println("== a session the caller cancels after two frames");
        play(false, true);
    }

    @Test
    public void sessionWithVideo() throws Exception {
        FaceProcessManager.licenseId = "example-licence-face-android";
        System.out.println("== a session that records video");
        // Recording adds the 2100 ms sleep in play, so this session takes longer than the others.
        play(true, false);
    }

    /** A plugin as an app lists it in liantiancontent.properties: a constructor taking a Context. */
    public static class PackagePlugin {
        private final Context context;

        public PackagePlugin(Context context) {
            this.context = context;
        }

        public String describe() {
            return "PackagePlugin of " + context.getPackageName();
        }

        public Boolean check() {
            return true;
        }
    }

    /** A second plugin, without describe: its check asks whether the camera may be used. */
    public static class PermissionPlugin {
        private final Context context;

        public PermissionPlugin(Context context) {
            this.context = context;
        }

        public Boolean check() {
            // True only while CAMERA is granted to the app.
            return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Test
    public void plugins() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // list names the plugin keys in order, and each key maps to a class name. getName gives
        // the binary name with $ for these nested classes, which is the form reflection loads.
        String content = "list=package,permission\npackage=" + PackagePlugin.class.getName()
                + "\npermission=" + PermissionPlugin.class.getName() + "\n";
        // Written before PluginManager.getInstance is first called here.
        Files.write(new File(context.getFilesDir(), "liantiancontent.properties").toPath(), content.getBytes());
        System.out.println("== PluginManager over liantiancontent.properties:\n" + content);
        PluginManager plugins = PluginManager.getInstance(context);
        // PermissionPlugin has no describe, so this call shows what invoke returns when a listed
        // plugin lacks the method.
        print("invoke(\"describe\") -> " + plugins.invoke("describe"));
        print("invoke(\"check\") -> " + plugins.invoke("check"));
    }

    /** One session: the surface comes up, then a frame every 40 ms until onEnd (or a cancel). */
    private void play(boolean recordVideo, boolean cancel) throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CameraView view = new CameraView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(240, 320));
        PrintingCallback callback = new PrintingCallback();
        // Starting the process installs its SurfaceTextureListener on the view, which the next
        // line reads back.
        FaceProcess process = manager.startFaceProcess(activity, view, callback, null, recordVideo, false, 2);
        TextureView.SurfaceTextureListener surface = view.getSurfaceTextureListener();
        SurfaceTexture texture = new SurfaceTexture(0);
        // Robolectric never creates the surface, so the callback is fired by hand with the
        // layout's 240×320 size.
        surface.onSurfaceTextureAvailable(texture, 240, 320);
        if (recordVideo) {
            // The camera's part: Robolectric's recorder writes no file, so a small MP4 (ftyp, moov,
            // mdat) goes where the recorder was told to write.
            String path = shadowOf(RecordController.getInstance(activity).recorder).getOutputPath();
            byte[] frames = new byte[2048];
            // The fixed seed 7 keeps the payload, and so the file, the same on every run.
            new Random(7).nextBytes(frames);
            // Boxes in order: ftyp of 16 bytes (size, type, brand isom, minor version 0x200), moov
            // of 40 bytes with 32 zeros, then mdat of 8 + 2048 bytes. 16 + 40 + 2056 = 2112 = 2048
            // + 64, so array() comes back fully written.
            Files.write(Paths.get(path), ByteBuffer.allocate(2048 + 64).putInt(16).put("ftypisom".getBytes())
                    .putInt(0x200).putInt(40).put("moov".getBytes()).put(new byte[32]).putInt(2048 + 8)
                    .put("mdat".getBytes()).put(frames).array());
            print("camera wrote " + new File(path).length() + " bytes to " + path);
            // A recording stopped within 2000 ms of its start is discarded: the user takes a moment.
            Thread.sleep(2100);
        }
        // The 15 s bound keeps a session that never reaches onEnd from hanging the test.
        long until = System.currentTimeMillis() + 15000;
        for (int frame = 0; !callback.ended && System.currentTimeMillis() < until; frame++) {
            // frame counts from 0, so the cancel comes after updates 0 and 1 and before the third.
            if (cancel && frame == 2) {
                print("cancel");
                process.cancel();
            }
            surface.onSurfaceTextureUpdated(texture);
            // Idling after each update runs whatever the session posted to the main looper,
            // including its callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            // 40 ms between updates is 25 frames a second.
            Thread.sleep(40);
        }
        // One last idle delivers anything posted after the loop stopped, for example after a
        // cancel or the 15 s bound.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
