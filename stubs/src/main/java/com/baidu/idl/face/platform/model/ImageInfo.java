// Stand-in for the face SDK (an engine behind a licence): one collected image, JPEG in Base64.
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private final String secBase64;

    public ImageInfo(String secBase64) {
        this.secBase64 = secBase64;
    }

    public String getSecBase64() {
        return secBase64;
    }
}
