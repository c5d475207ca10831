/*
 * Checks the end codes and the media file of recording face sessions that Harness runs. Each test
 * opens a fresh Harness and reads the session's final code from end. The static FaceProcessManager
 * flags ignoreMediaError and uploadVideoOnFail decide whether a media problem ends the session
 * with an error code or is passed over. Harness.stopAll runs after every test.
 */
package com.baidu.liantian.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.idl.face.platform.FaceStatusNewEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSessionTest {
    @After
    public void stop() {
        Harness.stopAll();
    }

    @Test
    public void recordedSessionHandsOnTheMediaFile() throws Exception {
        Harness h = new Harness(true).open();
        h.writeMp4();
        // Moving the start back by 3000 ms makes the recording count as longer than 2000 ms
        // without sleeping.
        h.session.recordStartTime -= 3000;
        assertEquals(1, h.end(true));
        assertTrue(h.info().mediaFile.length() > 0);
    }

    @Test
    public void recordingStoppedWithin2000msIsTooShort() throws Exception {
        // Runs once with media errors reported and once with them ignored. A too-short recording
        // ends with -303 and its message, or with 1 when ignored.
        for (boolean ignore : new boolean[] {false, true}) {
            Harness h = new Harness(true).open();
            FaceProcessManager.ignoreMediaError = ignore;
            assertEquals(-7, h.session.stopRecord());
            assertEquals(ignore ? 1 : -303, h.end(true));
            assertTrue(ignore || h.message().contains("Record time too short."));
        }
    }

    @Test
    public void missingRecordingFile() throws Exception {
        for (boolean ignore : new boolean[] {false, true}) {
            Harness h = new Harness(true).open();
            FaceProcessManager.ignoreMediaError = ignore;
            h.session.recordStartTime -= 3000;
            // writeMp4 is skipped, so there is no recording file, and stopRecord gives -8 unless
            // the error is ignored.
            assertEquals(ignore ? 1 : -8, h.session.stopRecord());
            assertEquals(ignore ? 1 : -303, h.end(ignore));
        }
    }

    @Test
    public void timeoutPackagesTheVideoThenReports401() throws Exception {
        Harness h = new Harness(true).open();
        h.writeMp4();
        h.session.recordStartTime -= 3000;
        FaceProcessManager.uploadVideoOnFail = true;
        // With uploadVideoOnFail set, a collection timeout still packages the written MP4, and the
        // session then ends with -401.
        h.session.collectListener.onCollectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null, 0);
        assertEquals(-401, h.end(false));
        assertTrue(h.info().mediaFile.length() > 0);
    }
}
