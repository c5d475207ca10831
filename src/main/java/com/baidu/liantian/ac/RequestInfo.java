/*
 * Immutable pair handed to onEnd. mediaFile stays null when there was no media data, because
 * Storage.buildRequestInfo writes a file only for non-empty data.
 */
package com.baidu.liantian.ac;

import java.io.File;

/**
 * What onEnd hands the caller: the request JSON text and, when there is video, the file holding
 * its media data.
 */
public class RequestInfo {
    public final String request;
    public final File mediaFile;

    public RequestInfo(String request, File mediaFile) {
        this.request = request;
        this.mediaFile = mediaFile;
    }
}
