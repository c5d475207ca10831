/*
 * Orders camera sizes by pixel area, largest first; comparing 640x480 with 320x240 returns -1, so
 * the larger size sorts ahead.
 */
package com.baidu.liantian.l;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 降序
 *
 */
public final class DescSizeComparator implements Comparator<Camera.Size> {
    public DescSizeComparator() {
    }

    @Override
    public int compare(Camera.Size size, Camera.Size size2) {
        int area = size.height * size.width;
        int area2 = size2.height * size2.width;
        if (area2 < area) {
            return -1;
        }
        if (area2 > area) {
            return 1;
        }
        return 0;
    }
}
