/*
 * Sorts entries newest first by the time stamp in their keys. For example, keys face_0_1_100 and
 * face_0_1_300 come out as 300, then 100.
 */
package com.baidu.liantian.process;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.Comparator;
import java.util.Map;

/**
 * Newest capture first. The capture time is the key's fourth '_' field (now when absent); a
 * non-numeric one throws.
 */
public class ImageInfoComparator implements Comparator<Map.Entry<String, ImageInfo>> {
    @Override
    public int compare(Map.Entry<String, ImageInfo> a, Map.Entry<String, ImageInfo> b) {
        return Long.compare(time(b.getKey()), time(a.getKey()));
    }

    private static long time(String key) {
        String[] parts = key.split("_");
        // A key with three or fewer parts takes the current time, so it sorts ahead of any older
        // stamped key.
        return parts.length > 3 ? Long.parseLong(parts[3]) : System.currentTimeMillis();
    }
}
