/*
 * Orders camera sizes by pixel area, smallest first, so sorting with it puts the size with the
 * least width times height at index 0.
 */
package com.baidu.liantian.l;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 升序
 *
 */
public final class AscSizeComparator implements Comparator<Camera.Size> {
    public AscSizeComparator() {
    }

    @Override
    public int compare(Camera.Size size, Camera.Size size2) {
        int area = size.height * size.width;
        int area2 = size2.height * size2.width;
        if (area2 < area) {
            return 1;
        }
        if (area2 > area) {
            return -1;
        }
        return 0;
    }
}
