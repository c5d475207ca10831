// Stand-in for the face SDK (an engine behind a licence): its config, image scaling and liveness
// strategies. Face detection is not rebuilt: each processed frame counts as one face inside faceRect.
package com.baidu.idl.face.platform;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.main.facesdk.FaceInfo;
import com.baidu.liantian.listener.FaceInfoListener;
import com.baidu.liantian.strategy.CollectCallback;
import com.baidu.liantian.strategy.LiveStrategy;
import com.baidu.liantian.strategy.LiveViewCallback;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private final FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public Bitmap scaleImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public LiveStrategy getColorLiveStrategyModule(LiveViewCallback view) {
        return new FrameStrategy(view, 2);
    }

    public LiveStrategy getActionLiveStrategyModule(LiveViewCallback view) {
        return new FrameStrategy(view, 1);
    }

    public LiveStrategy getSilenceLiveStrategyModule(LiveViewCallback view) {
        return new FrameStrategy(view, 0);
    }

    /**
     * Mode 0 silent, 1 action, 2 colour. Each frame is reported as a face and kept as an image;
     * one frame per configured action (none when silent), then the next frame reports OK.
     */
    static class FrameStrategy implements LiveStrategy {
        private final LiveViewCallback view;
        private final int mode;
        private final HashMap<String, ImageInfo> images = new HashMap<>();
        private FaceInfoListener faceInfoListener;
        private List<LivenessTypeEnum> actions;
        private Rect faceRect;
        private CollectCallback collectCallback;

        FrameStrategy(LiveViewCallback view, int mode) {
            this.view = view;
            this.mode = mode;
        }

        @Override
        public void setFrameExtraction(boolean frameExtraction) {
            // every frame is taken
        }

        @Override
        public void setPreviewDegree(int degree) {
            // frames are taken as they come
        }

        @Override
        public void setSoundEnable(boolean soundEnable) {
            // no sound here
        }

        @Override
        public void setFaceInfoListener(FaceInfoListener listener) {
            this.faceInfoListener = listener;
        }

        @Override
        public void setConfig(List<LivenessTypeEnum> actions, Rect previewRect, Rect faceRect,
                              CollectCallback collectCallback) {
            this.actions = actions;
            this.faceRect = faceRect;
            this.collectCallback = collectCallback;
        }

        @Override
        public void processFrame(Bitmap bitmap) {
            if (faceInfoListener != null) {
                faceInfoListener.onFaceInfo(new FaceInfo[] {new FaceInfo(faceRect.exactCenterX(),
                        faceRect.exactCenterY(), faceRect.width(), faceRect.height())});
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            int frame = images.size();
            images.put("face_" + frame + "_" + mode + "_" + System.currentTimeMillis(),
                    new ImageInfo(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
            // Unlike the SDK, which waits until each requested action is seen, this moves on one
            // action per frame: with two actions, frames 0 and 1 prompt and frame 2 reports OK.
            if (mode != 0 && frame < actions.size()) {
                if (mode == 2) {
                    view.setBackgroundColor(frame, 0xff000000 | (0xff << (8 * (frame % 3))));
                } else {
                    view.setCurrentLiveType(actions.get(frame));
                }
                return;
            }
            // Only OK is ever reported here, never a timeout or colour error, and every later
            // frame reports OK again.
            collectCallback.onCollectCompletion(FaceStatusNewEnum.OK, "OK", new HashMap<>(images),
                    new HashMap<>(images), 0);
        }
    }
}
