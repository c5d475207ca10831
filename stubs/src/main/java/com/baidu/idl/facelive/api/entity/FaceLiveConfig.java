// Stand-in for the face SDK (an engine behind a licence): the settings of a liveness run.
package com.baidu.idl.facelive.api.entity;

/** Keeps what its setters are given. */
public class FaceLiveConfig {
    /**
     * This stub only stores these settings. In the real face SDK they act as the quality,
     * occlusion and head-pose thresholds and the options of a liveness run, and this stub runs no
     * liveness.
     */
    public boolean showResultView;
    public float blurnessValue;
    public float brightnessValue;
    public float brightnessMaxValue;
    public float occlusionLeftEyeValue;
    public float occlusionRightEyeValue;
    public float occlusionNoseValue;
    public float occlusionMouthValue;
    public float occlusionLeftContourValue;
    public float occlusionRightContourValue;
    public float occlusionChinValue;
    public int headPitchValue;
    public int headYawValue;
    public int headRollValue;
    public boolean openRecord;
    public boolean isShowTimeoutDialog;
    public int outputImageType;
    public boolean ignoreRecordError;
    public boolean activeStrict;
    public boolean isOpenColorLive;
    public boolean isOpenActionLive;
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    public void setShowResultView(boolean value) {
        showResultView = value;
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public void setBrightnessMaxValue(float value) {
        brightnessMaxValue = value;
    }

    public void setOcclusionLeftEyeValue(float value) {
        occlusionLeftEyeValue = value;
    }

    public void setOcclusionRightEyeValue(float value) {
        occlusionRightEyeValue = value;
    }

    public void setOcclusionNoseValue(float value) {
        occlusionNoseValue = value;
    }

    public void setOcclusionMouthValue(float value) {
        occlusionMouthValue = value;
    }

    public void setOcclusionLeftContourValue(float value) {
        occlusionLeftContourValue = value;
    }

    public void setOcclusionRightContourValue(float value) {
        occlusionRightContourValue = value;
    }

    public void setOcclusionChinValue(float value) {
        occlusionChinValue = value;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public void setOpenRecord(boolean value) {
        openRecord = value;
    }

    public void setIsShowTimeoutDialog(boolean value) {
        isShowTimeoutDialog = value;
    }

    public void setOutputImageType(int value) {
        outputImageType = value;
    }

    public void setIgnoreRecordError(boolean value) {
        ignoreRecordError = value;
    }

    public void setActiveStrict(boolean value) {
        activeStrict = value;
    }

    public void setIsOpenColorLive(boolean value) {
        isOpenColorLive = value;
    }

    public void setIsOpenActionLive(boolean value) {
        isOpenActionLive = value;
    }

    public LivenessValueModel getLivenessValueModel() {
        return livenessValueModel;
    }

    public void setLivenessValueModel(LivenessValueModel value) {
        livenessValueModel = value;
    }
}
