/*
 * Drives whole sessions through Harness and checks onEnd's code and message for each way a session
 * ends: 1 for success, -102 cancel, -401 timeout, -402 colour error, -305 bad image key, -107 no
 * face info, -310 camera error. It also checks image selection, licenseId trimming and the
 * preview-size choice. After each test, stopAll finishes any session still running.
 */
package com.baidu.liantian.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.liantian.util.Storage;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceSessionTest {
    @After
    public void stop() {
        Harness.stopAll();
    }

    @Test
    public void sessionEndsWithEncryptedRequest() throws Exception {
        Harness h = new Harness(false).open();
        // Feeding frames lets the strategy finish. With recordVideo false there is no media file,
        // and the request carries its payload in data.
        assertEquals(1, h.end(true));
        assertEquals("", h.message());
        assertNull(h.info().mediaFile);
        assertTrue(new JSONObject(h.info().request).getString("data").length() > 0);
        // The caller's buildJson runs exactly once for the session.
        assertEquals(1, h.facesBuilt);
    }

    @Test
    public void sizeChangeLeavesNoFrameThreadRunning() throws Exception {
        Harness h = new Harness(false).open();
        Thread first = h.session.frameThread;
        h.surface.onSurfaceTextureSizeChanged(h.texture, 240, 320);
        // A size change must start a new frame thread; the loop below proves the old one has
        // stopped as well.
        assertNotSame(first, h.session.frameThread);
        assertEquals(1, h.end(true));
        // Idling the main looper runs the cleanup that finish posts, which clears the running flag
        // both threads check.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : new Thread[] {first, h.session.frameThread}) {
            t.join(2000);
            assertFalse(t.isAlive());
        }
    }

    @Test
    public void selectImagesTakesNewestUpToMaxImages() throws Exception {
        Harness h = new Harness(false);
        HashMap<String, ImageInfo> images = new HashMap<>();
        for (String time : new String[] {"100", "300", "200"}) {
            // Keys carry times 100, 300 and 200 in their fourth field, so ImageInfoComparator
            // orders them 300, 200, 100.
            images.put("face_0_1_" + time, new ImageInfo("jpeg" + time));
        }
        h.session.maxImages = 2;
        Map<Long, String> chosen = LastError.selectImages(h.session, images, images);
        assertEquals(new HashSet<>(Arrays.asList(300L, 200L)), chosen.keySet());
        assertEquals("jpeg200", chosen.get(200L));
        h.session.maxImages = -1;
        // maxImages 2 keeps the two newest, 300 and 200; -1 keeps one, and 0 keeps none.
        assertEquals(Collections.singleton(300L), LastError.selectImages(h.session, images, images).keySet());
        h.session.maxImages = 0;
        assertTrue(LastError.selectImages(h.session, images, images).isEmpty());
        images.put("face_0_1_x", new ImageInfo("jpeg"));
        // A non-numeric time makes the comparator throw, and selectImages then returns null.
        assertNull(LastError.selectImages(h.session, images, images));
        h.session.collectListener.onCollectCompletion(FaceStatusNewEnum.OK, "", images, images, 0);
        // Completing with such a key ends the session with -305.
        assertEquals(-305, h.end(false));
    }

    @Test
    public void licenseIdDropsItsLastTwoParts() throws Exception {
        // A four-part id loses its last two parts, while a two-part id is kept whole.
        String[][] cases = {{"a-b-c-d", "a-b"}, {"a-b", "a-b"}};
        for (String[] c : cases) {
            Harness h = new Harness(false);
            FaceProcessManager.licenseId = c[0];
            // buildData works without opening the camera. It returns 1 and sets requestInfo.
            assertEquals(1, h.session.buildData(true));
            assertEquals(c[1], new JSONObject(h.session.requestInfo.request).getString("licenseId"));
        }
    }

    @Test
    public void noFaceInfoWithinWaitSeconds() throws Exception {
        Harness h = new Harness(false).open();
        // Shortens the wait for face info from ConfigStore's default of 6 seconds to 1.
        h.session.waitSeconds = 1;
        HashMap<String, ImageInfo> images = new HashMap<>();
        images.put("face_0_1_100", new ImageInfo("jpeg"));
        h.session.collectListener.onCollectCompletion(FaceStatusNewEnum.OK, "", images, images, 0);
        // With collection done and no frame pending, the frame loop ends by itself.
        h.session.frameThread.join(500);
        assertFalse(h.session.frameThread.isAlive());
        assertEquals(-107, h.end(false));
    }

    @Test
    public void cancelTimeoutAndColourErrorEndOnce() throws Exception {
        Harness h = new Harness(false).open();
        h.session.cancel();
        // The second cancel must not cause a second onEnd: end returns 0 unless exactly one onEnd
        // arrived.
        h.session.cancel();
        assertEquals(-102, h.end(false));
        h = new Harness(false);
        h.session.collectListener.onCollectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null, 0);
        // Only the first outcome counts, so a colour error after a timeout leaves the code at
        // -401.
        h.session.collectListener.onCollectCompletion(FaceStatusNewEnum.AuraColorError, "", null, null, 0);
        assertEquals(-401, h.end(false));
        h = new Harness(false);
        h.session.collectListener.onCollectCompletion(FaceStatusNewEnum.AuraColorError, "", null, null, 0);
        assertEquals(-402, h.end(false));
    }

    @Test
    public void cameraErrorIsIgnoredOnceTheFileIsReady() throws Exception {
        Harness h = new Harness(false).open();
        // Once the recording file is ready a camera error is dropped; before that, it ends the
        // session with -310 and puts the error number in the message.
        h.session.fileReady = true;
        h.session.onError(100, h.session.camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(h.ends.isEmpty());
        h.session.fileReady = false;
        h.session.onError(100, h.session.camera);
        assertEquals(-310, h.end(false));
        assertEquals("camera onError called:100", h.message());
    }

    @Test
    public void bestPreviewSizeIsTheSmallestThatCovers() {
        // The Harness constructor registers camera 0 as front-facing, which Camera.open(0) needs
        // here.
        new Harness(false);
        Camera.Parameters parameters = Camera.open(0).getParameters();
        // The shadow camera offers 320x240 and 640x480. 300, 200 fits the smaller size; 300, 260
        // needs height 260; 700, 100 fits neither, so it falls back to the largest.
        assertEquals(new Point(320, 240), Storage.getBestPreviewSize(parameters, 300, 200));
        assertEquals(new Point(640, 480), Storage.getBestPreviewSize(parameters, 300, 260));
        assertEquals(new Point(640, 480), Storage.getBestPreviewSize(parameters, 700, 100));
    }
}
