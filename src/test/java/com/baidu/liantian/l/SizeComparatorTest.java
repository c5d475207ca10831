/*
 * Checks that AscSizeComparator and DescSizeComparator order camera sizes by area alone. It uses a
 * Robolectric shadow camera to construct the Camera.Size objects.
 */
package com.baidu.liantian.l;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class SizeComparatorTest {
    @Test
    public void comparatorsOrderByArea() {
        // Camera.Size is an inner class and needs a Camera instance to be created;
        // Shadow.newInstanceOf makes one without opening any hardware.
        Camera camera = Shadow.newInstanceOf(Camera.class);
        Camera.Size large = camera.new Size(640, 480);
        Camera.Size small = camera.new Size(320, 240);
        Camera.Size tall = camera.new Size(480, 640);
        List<Camera.Size> sizes = new ArrayList<>(Arrays.asList(large, small));
        sizes.sort(new AscSizeComparator());
        assertEquals(Arrays.asList(small, large), sizes);
        sizes.sort(new DescSizeComparator());
        assertEquals(Arrays.asList(large, small), sizes);
        // 640x480 and 480x640 have the same area, 307200, so both comparators call them equal
        // whatever the orientation.
        assertEquals(0, new AscSizeComparator().compare(large, tall));
        assertEquals(0, new DescSizeComparator().compare(tall, large));
    }
}
