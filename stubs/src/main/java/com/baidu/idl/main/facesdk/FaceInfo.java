// Stand-in for the face SDK (an engine behind a licence): one detected face's box.
package com.baidu.idl.main.facesdk;

public class FaceInfo {
    public final float centerX;
    public final float centerY;
    public final float width;
    public final float height;

    public FaceInfo(float centerX, float centerY, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
    }
}
