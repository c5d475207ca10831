/*
 * Static helpers used around a session: reading files and a .properties file, naming recording and
 * media files, adding device facts to JSON, writing request media to disk, and choosing a preview
 * size. File names are built from the millisecond clock.
 */
package com.baidu.liantian.util;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.liantian.ac.RequestInfo;
import com.baidu.liantian.l.AscSizeComparator;
import com.baidu.liantian.l.DescSizeComparator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Files, device facts and small helpers of the library.
 */
public class Storage {
    public static String getStackTrace(Throwable th) {
        return Log.getStackTraceString(th);
    }

    public static byte[] readFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** A new file for a recording in dir; it is not created here. */
    public static File getFile(String dir) {
        // Two calls in the same millisecond give the same name.
        return new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
    }

    /**
     * The key's value in the .properties file fileName of the app's files folder, null when the
     * file or the key is absent. The flag is false at every caller and changes nothing.
     */
    public static String readProperty(Context context, String fileName, String key, boolean flag) {
        // try-with-resources closes the stream whether or not load succeeds.
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName))) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getAuthId(String type) {
        // Dashes are stripped, so the id is the type, an underscore, and 32 hex digits. For
        // example, type face gives face_ followed by 32 hex characters.
        return type + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String getClassInfo(Class<?> clazz) {
        // String concatenation turns a null loader into the text null, so a class from the
        // bootstrap loader ends in @null.
        return clazz.getName() + "@" + clazz.getClassLoader();
    }

    /** Adds brand, model and Android version; true when it added any. */
    public static boolean collectExtraInfo(Context context, JSONObject json) throws JSONException {
        String[][] facts = {{"brand", Build.BRAND}, {"model", Build.MODEL}, {"os", Build.VERSION.RELEASE}};
        boolean added = false;
        for (String[] fact : facts) {
            // Null or empty values are skipped. The method returns false only when all three are
            // empty.
            if (!TextUtils.isEmpty(fact[1])) {
                json.put(fact[0], fact[1]);
                added = true;
            }
        }
        return added;
    }

    /** The request, with the media data (when there is any) written to a file in tmpDir. */
    public static RequestInfo buildRequestInfo(Context context, String request, byte[] mediaData, String tmpDir)
            throws IOException {
        File mediaFile = null;
        // Null and zero-length data both mean there is no media, so mediaFile stays null.
        if (mediaData != null && mediaData.length > 0) {
            mediaFile = new File(tmpDir, "media_" + System.currentTimeMillis() + ".data");
            try (OutputStream out = new FileOutputStream(mediaFile)) {
                out.write(mediaData);
            }
        }
        return new RequestInfo(request, mediaFile);
    }

    /**
     * The smallest supported preview size whose width covers textureHeight and whose height
     * covers textureWidth, else the largest. x is the width.
     */
    public static Point getBestPreviewSize(Camera.Parameters parameters, int textureHeight, int textureWidth) {
        // The list is copied so that sorting does not reorder the one the camera returned.
        List<Camera.Size> sizes = new ArrayList<>(parameters.getSupportedPreviewSizes());
        Collections.sort(sizes, new AscSizeComparator());
        for (Camera.Size size : sizes) {
            // Sizes are tried from the smallest area up, so the first match is the smallest that
            // covers. The check is crossed: width against textureHeight, height against
            // textureWidth. With sizes 320x240 and 640x480, a request of 300, 200 gets 320x240,
            // while 300, 260 needs height 260 and gets 640x480.
            if (size.width >= textureHeight && size.height >= textureWidth) {
                return new Point(size.width, size.height);
            }
        }
        Collections.sort(sizes, new DescSizeComparator());
        // When no size covers, descending order puts the largest area first. An empty size list
        // makes get(0) throw.
        return new Point(sizes.get(0).width, sizes.get(0).height);
    }
}
